/*
 * Offers an optional update by showing the update description with the package size, plus two
 * buttons. The caller's Bundle supplies a serialized DownloadAppInfo under "DownloadAppInfo" and a
 * size under "package_size"; initData reads both after the views are found. "Update now" sends the
 * Update singleton to the next dialog based on current connectivity. "Next time" marks the
 * download as cancelled. Both buttons then dismiss.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.http.Contants;
import com.ixraro.mgp.sdk.update.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

/**
 * 非强制更新提示：更新
 */
public class CYMGUpdateNoForceNoticeDialog extends BaseDialog {

    private Activity mActivity;
    
    /** 非强制更新界面 */
    private TextView mTvNoForceUpdateTitle;
    private TextView mTvNoForceUpdateDesc;
    private LinearLayout mLlNoForceUpdateImmediatelyBtn;
    private LinearLayout mLlNoForceUpdateNexttimeBtn;

    private DownloadAppInfo mAppInfo;
    private Bundle mBundle;
    
    /**
     * The context must be an Activity. The bundle must be non-null and hold the keys read in
     * initData, or that method throws.
     */
    public CYMGUpdateNoForceNoticeDialog(Context context, Bundle bundle) {
        super(context);
        
        this.mActivity = (Activity) context;
        this.mBundle = bundle;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_not_force_notice"), null);
        initView(rootView);
        // initData runs after initView because it writes into mTvNoForceUpdateDesc, which initView
        // looks up.
        setContentView(rootView);
        initData();
        initEvent();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	// Dismissal is also requested from onStop, so the dialog goes away whenever it stops, not
    	// only when a button is pressed.
    	dismiss();
    }
    
    @Override
    protected void initView(View rootView) {
        mTvNoForceUpdateTitle = (TextView) rootView.findViewById(ResourcesUtil.getId("update_update_not_force_title_tv"));
        mTvNoForceUpdateDesc = (TextView) rootView.findViewById(ResourcesUtil.getId("update_update_not_force_desc_tv"));
        mLlNoForceUpdateNexttimeBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_no_force_nexttime_btn_ll"));
        mLlNoForceUpdateImmediatelyBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_no_force_immediately_btn_ll"));
    }

    @Override
    protected void initData() {
        Bundle bundle = mBundle;
        // A missing DownloadAppInfo entry leaves mAppInfo null, which then fails when its
        // description is read below.
        mAppInfo = (DownloadAppInfo) bundle.getSerializable("DownloadAppInfo");
        
        // package_size is treated as kilobytes. For example, 2048 becomes 2048 * 1024 = 2,097,152
        // bytes before formatting. A missing key yields 0. The product is a long, so it does not
        // overflow past 2,097,151.
        int packageSize = bundle.getInt("package_size");
        String size = DownloadUtil.bytesFormat(packageSize * 1024L);
        Log.e("CYMGUpdateNoForceNoticeDialogFragment", "no_force:" + packageSize + "===size===>>" + size);
        mTvNoForceUpdateDesc.setText(mAppInfo.getUpdate_description() + "(" + size + ")");
    }

    @Override
    protected void initEvent() {
    	
        mLlNoForceUpdateImmediatelyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	boolean isNetConnected = NetWorkUtils.isNetworkConnected(mActivity);
            	// Three outcomes, each followed by dismiss. Wi-Fi goes to download. Mobile data
            	// goes to the Wi-Fi notice without consulting the stored willingness. No network
            	// goes to the network-error notice.
            	if (isNetConnected) {
            		boolean wifiConnected = NetWorkUtils.isWifiConnected(mActivity);
            		if (wifiConnected) {
            			Update.getInstance().changeDialogFragment(Contants.DialogFragmentTag.UPDATE_DOWNLOAD);
            		} else {
            			Update.getInstance().changeDialogFragment(Contants.DialogFragmentTag.UPDATE_WIFI_NOTICE);
            		}
            	} else {
            		Update.getInstance().changeDialogFragment(Contants.DialogFragmentTag.UPDATE_NETERROR_NOTICE);
            	}
            	dismiss();
            }
        });
        
        // Declining only sets the cancelled flag on the Update singleton and closes; no other
        // dialog is requested.
        mLlNoForceUpdateNexttimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 停止下载
                Update.getInstance().setDownloadCancled(true);
                dismiss();
            }
        });
    }

}
