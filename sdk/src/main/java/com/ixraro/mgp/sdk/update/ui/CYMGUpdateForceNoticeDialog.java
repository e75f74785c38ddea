/*
 * Shows a forced-update notice whose text combines the update description and formatted package
 * size read from the Bundle passed in. onCreate inflates the layout, finds the views, then fills
 * the text and wires the button, in that order. Tapping the button asks the Update singleton to
 * switch to another dialog according to network state, then dismisses this one.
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
 * @info : 手游强制更新提示dialog
 */
public class CYMGUpdateForceNoticeDialog extends BaseDialog {

    /**
     * The activity this dialog was built with (two-argument constructor only).
     */
    private Activity mActivity;

    private DownloadAppInfo mAppInfo = null;
    private TextView mTvForceUpdateTitle;
    private TextView mTvForceUpdateDesc;
    private LinearLayout mLlForceUpdateBtn;
    /**
     * Supplies the "DownloadAppInfo" and "package_size" entries; only the two-argument constructor
     * sets it, and initData reads it.
     */
    private Bundle mBundle = null;

    public CYMGUpdateForceNoticeDialog(Context context, Bundle bundle) {
        super(context);

        this.mBundle = bundle;
        // The cast requires the context to be an Activity, or a ClassCastException is thrown.
        mActivity = (Activity) context;
    }

    public CYMGUpdateForceNoticeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation and the button's network checks use mActivity, so this dialog is meant to be
        // built with the two-argument constructor.
        View view = View.inflate(mActivity,
                ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_force_notice"), null);
        // The views must be found before initData and initEvent, which write to and listen on
        // them.
        initView(view);
        setContentView(view);
        initData();
        initEvent();
    }

    @Override
    protected void initView(View view) {

        mTvForceUpdateTitle = (TextView) view.findViewById(ResourcesUtil.getId("update_update_force_title_txt_tv"));
        mTvForceUpdateDesc = (TextView) view.findViewById(ResourcesUtil.getId("update_update_force_desc_txt_tv"));
        mLlForceUpdateBtn = (LinearLayout) view
                .findViewById(ResourcesUtil.getId("update_update_force_immediately_btn_ll"));

    }

    @Override
    protected void initData() {

        // 下载类
        mAppInfo = (DownloadAppInfo) mBundle
                .getSerializable("DownloadAppInfo");


        // Bundle.getInt returns 0 when the key is absent, which formats as a zero size.
        int packageSize = mBundle.getInt("package_size");
        // The package_size value is multiplied by 1024 before formatting, so 2048 becomes 2097152
        // and the description shows the size in a larger unit. The product is a long, so sizes of
        // 2 GB and more do not overflow.
        String size = DownloadUtil.bytesFormat(packageSize * 1024L);
        Log.e("CYMGUpdateForceNoticeDialogFragment", "up_force:" + packageSize+"===size===>>"+size);
        mTvForceUpdateDesc.setText(mAppInfo.getUpdate_description() + "(" + size + ")");

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here closes the notice whenever the dialog stops.
        this.dismiss();
    }

    @Override
    protected void initEvent() {
        mLlForceUpdateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 判断下载网络环境
                if (NetWorkUtils.isNetworkConnected(mActivity)) {
                    if (NetWorkUtils.isWifiConnected(mActivity)) {
                        Update.getInstance().changeDialogFragment(
                                Contants.DialogFragmentTag.UPDATE_DOWNLOAD);
                    } else {
                        Update.getInstance().changeDialogFragment(
                                Contants.DialogFragmentTag.UPDATE_WIFI_NOTICE);
                    }

                } else {
                    Update.getInstance().changeDialogFragment(
                            Contants.DialogFragmentTag.UPDATE_NETERROR_NOTICE);
                }
                // Runs after every branch, so this notice closes once the next dialog is
                // requested.
                dismiss();
            }
        });

    }
}
