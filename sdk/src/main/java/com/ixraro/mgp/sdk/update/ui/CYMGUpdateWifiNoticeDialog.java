/*
 * Asks whether to update without Wi-Fi, and routes the answer through the Update singleton.
 * Confirm records consent and requests the download dialog. Cancel requests the force notice when
 * the update level is 2; otherwise it sets the cancel flag and closes. The Bundle must carry a
 * DownloadAppInfo, which initData reads and the cancel handler relies on.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.http.Contants;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

/**
 * 在非WiFi环境下更新提示
 */
public class CYMGUpdateWifiNoticeDialog extends BaseDialog {

    /**
     * The activity this dialog was built with.
     */
    private Activity mActivity;
    
    private LinearLayout mLlUpdateCancelBtn;
    private LinearLayout mLlUpdateConfirmBtn;
    
    /**
     * Filled from the Bundle in initData. If the key is missing it is null, and the cancel click
     * then throws.
     */
    private DownloadAppInfo mAppInfo;
    private Bundle mBundle;
    
    public CYMGUpdateWifiNoticeDialog(Context context) {
        super(context);
        
        // The context must be an Activity, or this cast throws ClassCastException.
        this.mActivity = (Activity) context;
    }
    
    public CYMGUpdateWifiNoticeDialog(Context context, Bundle bundle) {
        super(context);
        
        this.mActivity = (Activity) context;
        this.mBundle = bundle;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_wifi_notice"), null);
        // initView must run before initEvent, because the listeners are attached to the views it
        // looks up.
        initView(rootView);
        setContentView(rootView);
        initData();
        initEvent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed whenever it stops.
        dismiss();
    }
 
    @Override
    protected void initView(View rootView) {
        mLlUpdateCancelBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_download_cancel_btn_ll"));
        mLlUpdateConfirmBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_download_confirm_btn_ll"));
    }

    @Override
    protected void initData() {
        // Requires the Bundle constructor. With the one-argument constructor, mBundle is null and
        // this line throws during onCreate.
        mAppInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
    }

    @Override
    protected void initEvent() {
    	
        // 如果非Wifi环境下提示确认，则点击确认之后需要弹出下载对话框，监听下载进度
        mLlUpdateConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	//用户同意在非wifi环境下下载时设置该标志
            	Update.getInstance().setWillingDownloadWithoutWifi(true);
            	// Consent is recorded before switching dialogs. The net-error and space dialogs
            	// read this flag to skip this notice on mobile data.
            	Update.getInstance().changeDialogFragment(Contants.DialogFragmentTag.UPDATE_DOWNLOAD);
            	dismiss();
            }
        });
        
        mLlUpdateCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// 更新级别 2：强制更新
            	if (mAppInfo.getUpdate_level() == 2) {
            		// On this branch the dialog is not dismissed here; only the other branch
            		// closes it.
            		Update.getInstance().changeDialogFragment(Contants.DialogFragmentTag.UPDATE_FORCE_NOTICE);
            	} else {
            		// 停止下载
            		Update.getInstance().setDownloadCancled(true);
            		dismiss();
            	}
            }
        });
    }

}
