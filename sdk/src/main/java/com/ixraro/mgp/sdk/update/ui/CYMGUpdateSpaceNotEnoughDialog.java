/*
 * Shows the not-enough-space step of the update flow with a retry button and a cancel button.
 * Construction, inflation and Back-key handling follow the same order as the network-error dialog:
 * mIsForce makes Back swallowed, otherwise the host activity is finished. Retry re-checks
 * connectivity and hands the Update singleton the next dialog tag, the same way a network retry
 * does. Cancel only closes the dialog.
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
 * 空间不足提醒
 */
public class CYMGUpdateSpaceNotEnoughDialog extends BaseDialog {

    /** 重试 */
    private LinearLayout mLlSpaceNotEnoughRetryBtn;    
    /**
     * Cancel button; it dismisses without telling the Update singleton anything.
     */
    private LinearLayout mCancel_btn;
    /**
     * Stays false with the one-argument constructor; when true, Back does nothing.
     */
    private boolean mIsForce;
    private Activity mActivity;
    
    public CYMGUpdateSpaceNotEnoughDialog(Context context) {
        super(context);
        
        this.mActivity = (Activity) context;
    }
    
    /**
     * The context must be an Activity, because it is cast here and later finished and used for
     * toasts.
     */
    public CYMGUpdateSpaceNotEnoughDialog(Context context, boolean isForce) {
        super(context);
        
        this.mActivity = (Activity) context;
        this.mIsForce = isForce;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_space_not_enough"), null);
        // initView must come before initEvent, since the listeners are set on buttons found there.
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
                // Forced mode consumes Back. Otherwise the activity finishes, and returning false
                // lets the default dialog back handling continue.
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
        
        mLlSpaceNotEnoughRetryBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_spacenotenough_retry_btn_ll"));
        mCancel_btn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_no_force_cancel_btn_ll"));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    	
        mLlSpaceNotEnoughRetryBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // No fast-click guard runs here, so repeated taps each re-run the connectivity
                // check.
                if (mActivity == null) {
                    Log.e("CYMGUpdateNetErrorDialogFragment", "mActivity is null");
                    return;
                }
                
                // Set optimistically and cleared below if no network is found.
                Update.getInstance().setNetConnected(true);
                
                boolean isNetConnected = NetWorkUtils.isNetworkConnected(mActivity);
                if (isNetConnected) {
                	//已恢复网络，将失败目标设置为相应对话框
                	boolean wifiConnected = NetWorkUtils.isWifiConnected(mActivity);
                	// Wi-Fi gives download and sets the Wi-Fi flag to true. On mobile data,
                	// download follows if the user already accepted non-Wi-Fi download; otherwise
                	// the Wi-Fi notice follows with the flag set to false.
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
                	// Closes only once a next dialog has been chosen. Offline, it stays open and
                	// just shows the toast.
                	dismiss();
                } else {
                	Update.getInstance().setNetConnected(false);
                	Toast.makeText(mActivity, "当前网络异常！", Toast.LENGTH_LONG).show();
                }
            }
        });
        
        mCancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing here leaves all Update singleton state as it was.
				dismiss();
			}
		});
    }
	
}
