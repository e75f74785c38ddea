/*
 * Shows the network-error step of the update flow and lets the user retry once connectivity is
 * back. onCreate inflates the layout, then initView installs a Back-key listener and finds the
 * retry button, which initEvent wires up. A successful retry tells the Update singleton which
 * dialog comes next and closes this one. A failed retry records the offline state and shows a
 * toast. mIsForce decides whether Back is swallowed or finishes the host activity.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.http.Contants;
import com.ixraro.mgp.sdk.update.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

/**
 * 当前网络异常提醒
 */
public class CYMGUpdateNetErrorDialog extends BaseDialog {

    /** 重试 */
    private LinearLayout mLlNetErrorRetryBtn;    
    /**
     * When true, Back is consumed. It stays false with the one-argument constructor.
     */
    private boolean mIsForce;
    private Activity mActivity;
    
    /**
     * The context must be an Activity, because it is cast here and later used to inflate, check
     * the network, show toasts and finish.
     */
    public CYMGUpdateNetErrorDialog(Context context) {
        super(context);
        
        this.mActivity = (Activity) context;
    }
    
    public CYMGUpdateNetErrorDialog(Context context, boolean isForce) {
        super(context);
        
        this.mActivity = (Activity) context;
        this.mIsForce = isForce;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_neterror"), null);
        // initView has to run before initEvent, which attaches a listener to the button found
        // there; a null button would throw.
        initView(rootView);
        setContentView(rootView);
        initData();
        initEvent();
    }
    
    @Override
    protected void initView(View rootView) {
        
        /** 显示对话框的时候监听返回键 */
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Forced mode swallows Back. Otherwise the host activity is finished, and
                // returning false lets the dialog's own back handling run too, which reaches
                // onBackPressed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //非强制更新时，点击返回键，游戏退出
                    if (mIsForce) {
                        return true;
                    } else  {
                        mActivity.finish();
                    }
                }
                return false;
            }
        });
        
        mLlNetErrorRetryBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_neterror_retry_btn_ll"));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        mLlNetErrorRetryBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //防止快速点击出现的异常
                boolean isFastClick = CYMGUpdateDownloadDialog.isFastClick(500);
                // Taps that CYMGUpdateDownloadDialog.isFastClick(500) flags as too close together
                // are dropped before any state changes.
                if (isFastClick) {
                    Log.e("CYMGUpdateNetErrorDialogFragment", "快速点击");
                    return;
                }
                
                if (mActivity == null) {
                    Log.e("CYMGUpdateNetErrorDialogFragment", "mActivity is null");
                    return;
                }
                
                // Set optimistically; it is reset to false only if the check below finds no
                // network.
                Update.getInstance().setNetConnected(true);
                
                boolean isNetConnected = NetWorkUtils.isNetworkConnected(mActivity);
                if (isNetConnected) {
                	//已恢复网络，将失败目标设置为相应对话框
                	boolean wifiConnected = NetWorkUtils.isWifiConnected(mActivity);
                	// On Wi-Fi the flow goes to download and the Wi-Fi flag is set. On mobile data
                	// the stored willingness decides: download, or else the Wi-Fi notice with the
                	// Wi-Fi flag cleared. For example, mobile data with willingness false ends at
                	// UPDATE_WIFI_NOTICE.
                	if (wifiConnected) {
                		Update.getInstance().changeDialogFragment(Contants.DialogFragmentTag.UPDATE_DOWNLOAD);
                		Update.getInstance().setWifiConnected(true);
                	} else {
                		boolean isWilling = Update.getInstance().isWillingDownloadWithoutWifi();
                		if (isWilling) {
                			Update.getInstance().changeDialogFragment(Contants.DialogFragmentTag.UPDATE_DOWNLOAD);
                		} else {
                			Update.getInstance().changeDialogFragment(Contants.DialogFragmentTag.UPDATE_WIFI_NOTICE);
                			Update.getInstance().setWifiConnected(false);
                		}
                	}
                	// The dialog closes only after a next step has been chosen. While offline it
                	// stays open for another retry.
                	dismiss();
                } else {
                	Update.getInstance().setNetConnected(false);
                	Toast.makeText(mActivity, "当前网络异常！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Dialog.onBackPressed cancels only when the dialog is cancelable, so this dismiss closes
    	// it in either case.
    	dismiss();
    }
    
}
