/*
 * Downloads an update package and drives the dialog's progress, retry, cancel and install
 * controls. onCreate must run initView, initData and startDownload in that order: initData reads
 * the Bundle and needs the cancel button, and startDownload needs the app info. startDownload asks
 * CYMGDownloader to init the package, then either installs a finished package or registers this
 * dialog as the listener and resumes or starts the download. Each downloader callback is re-posted
 * to the Activity's UI thread before any view changes. onStop sets mClosed and removes the
 * listener, so late results are ignored.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.CYMGDownloader;
import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants.DownloadState;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.manager.CallbackManager;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.http.Contants;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;

/**
 * 下载更新包：显示进度，下载完成后安装
 */
public class CYMGUpdateDownloadDialog extends BaseDialog implements DownloadListener {

    /**
     * Static, so the debounce is shared by the retry and install buttons of every instance: a
     * click on one within 500 ms of an accepted click on the other is also ignored.
     */
    private static long sLastClickTime = 0;

    private Activity mActivity;
    private Bundle mBundle;
    /**
     * Replaced by the copy that a successful init returns, so later pause, install and listener
     * removal use the downloader's record.
     */
    private DownloadAppInfo mAppInfo;
    private boolean mIsPreDownloadCanceled;

    private ProgressBar mPbDownload;
    private TextView mTvDownloadProgress;
    private LinearLayout mLlCancelBtn;
    private LinearLayout mLlRetryBtn;
    private LinearLayout mLlInstallBtn;

    public CYMGUpdateDownloadDialog(Context context, Bundle bundle) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; runOnUiThread
        // and the downloader both use it.
        this.mActivity = (Activity) context;
        this.mBundle = bundle;
    }

    /**
     * 距上次点击不足ms毫秒时为快速点击
     */
    public static boolean isFastClick(long ms) {
        long now = System.currentTimeMillis();
        // Rejected clicks leave the mark unchanged: after an accepted click at 1000 ms, a click at
        // 1300 is fast (300 < 500), and a click at 1600 passes and becomes the new mark.
        if (now - sLastClickTime < ms) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * Set in onStop and never cleared in this class, so any init result that arrives after the
     * dialog stops is dropped.
     */
    private boolean mClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_download"), null);
        initView(rootView);
        setContentView(rootView);
        initData();
        initEvent();
        startDownload();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read by startDownload's init callback, which checks it before registering this dialog or
        // starting a download.
        mClosed = true;
        // 对话框关闭后不再接收下载回调，新打开的下载对话框才能注册
        CallbackManager.getInstance().removeListener(mAppInfo.getDownload_url());
    }

    @Override
    protected void initView(View rootView) {
        mPbDownload = (ProgressBar) rootView.findViewById(ResourcesUtil.getId("update_update_download_pb"));
        mTvDownloadProgress = (TextView) rootView.findViewById(ResourcesUtil.getId("update_update_download_progress_tv"));
        mLlCancelBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_download_cancel_btn_ll"));
        mLlRetryBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_download_retry_btn_ll"));
        mLlInstallBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_download_install_btn_ll"));
    }

    @Override
    protected void initData() {
        // The Bundle must hold a DownloadAppInfo under this key; the cancel-button line and onStop
        // both dereference it. A missing isPreDownloadCanceled reads as false.
        mAppInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        mIsPreDownloadCanceled = mBundle.getBoolean("isPreDownloadCanceled");
        // 强制更新不能取消
        mLlCancelBtn.setVisibility(mAppInfo.getUpdate_level() == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        mLlCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the download and flags the cancel on Update, then dismisses; dismissing
                // runs onStop, which removes this dialog's listener.
                CYMGDownloader.getInstance(mActivity).doPause(mAppInfo);
                Update.getInstance().setDownloadCancled(true);
                dismiss();
            }
        });
        mLlRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick(500)) {
                    return;
                }
                // Hidden first, so a second tap cannot start another init; startDownload then
                // inits again and, for a paused record, resumes.
                mLlRetryBtn.setVisibility(View.GONE);
                startDownload();
            }
        });
        mLlInstallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick(500)) {
                    return;
                }
                CYMGDownloader.getInstance(mActivity).doInstall(mAppInfo);
            }
        });
    }

    /**
     * 先初始化（取得包大小或数据库中的下载记录），再下载、继续下载或直接安装
     */
    private void startDownload() {
        CYMGDownloader.getInstance(mActivity).doInit(mAppInfo, new DownloadInitListener() {
            @Override
            public void onInitSuccess(final DownloadAppInfo appInfo, final ProgressInfo progressInfo) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 初始化期间已取消（对话框已关闭）则不再下载
                        if (mClosed) {
                            return;
                        }
                        mAppInfo = appInfo;
                        showProgress(progressInfo);
                        // A package that has already finished skips registering the listener and
                        // is installed at once.
                        if (appInfo.getDownloadStatus() == DownloadState.FINISHED) {
                            mLlInstallBtn.setVisibility(View.VISIBLE);
                            CYMGDownloader.getInstance(mActivity).doInstall(appInfo);
                            return;
                        }
                        CYMGDownloader downloader = CYMGDownloader.getInstance(mActivity);
                        // Registered before resume or download is requested, so this dialog is
                        // already the listener when they report progress.
                        downloader.registListener(appInfo, CYMGUpdateDownloadDialog.this);
                        Update.getInstance().setDownloaded(true);
                        // Resumes when the downloader's record is paused or the Bundle reports an
                        // earlier canceled download; otherwise starts a new download.
                        if (appInfo.getDownloadStatus() == DownloadState.PAUSE || mIsPreDownloadCanceled) {
                            downloader.doResume(appInfo);
                        } else {
                            downloader.doDownload(appInfo);
                        }
                    }
                });
            }

            @Override
            public void onInitFail(DownloadAppInfo appInfo, final String errorInfo) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvDownloadProgress.setText(errorInfo);
                        mLlRetryBtn.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    private void showProgress(ProgressInfo progressInfo) {
        mPbDownload.setProgress(progressInfo.getPercent());
        // A percent of 42 shows as "42%  " followed by the downloader's progress text.
        mTvDownloadProgress.setText(progressInfo.getPercent() + "%  " + progressInfo.getProgress());
    }

    /**
     * 暂停下载
     */
    public void onPuase() {
        // Only pauses; the screen changes when the downloader reports onDownloadPaused, which
        // shows the retry button.
        CYMGDownloader.getInstance(mActivity).doPause(mAppInfo);
    }

    @Override
    public void onDownloadWaiting(DownloadAppInfo appInfo) {
    }

    @Override
    public void onDownloading(DownloadAppInfo appInfo, final ProgressInfo progressInfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(progressInfo);
            }
        });
    }

    @Override
    public void onDownloadPaused(DownloadAppInfo appInfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Retry is how a paused download continues: its startDownload sees the paused
                // status and resumes.
                mLlRetryBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onDownloadResume(DownloadAppInfo appInfo) {
        return false;
    }

    @Override
    public void onDownloadSuccess(final DownloadAppInfo appInfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Completion is saved to preferences before the install starts, so the record
                // outlives the dialog.
                UpdateSpUtil.setIsDownloadCompleted(mActivity, true);
                mPbDownload.setProgress(100);
                mLlInstallBtn.setVisibility(View.VISIBLE);
                CYMGDownloader.getInstance(mActivity).doInstall(appInfo);
            }
        });
    }

    @Override
    public void onDownloadFailed(DownloadAppInfo appInfo, final String errorInfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Error texts are matched word for word. The network-unavailable text switches to
                // the network-error notice, and the SD card and ROM space texts switch to the
                // space notice. Any other text, including a reworded one, shows the text with the
                // retry button.
                if ("网络不可用".equals(errorInfo)) {
                    Update.getInstance().changeDialogFragment(Contants.DialogFragmentTag.UPDATE_NETERROR_NOTICE);
                    dismiss();
                } else if ("SD卡空间不足".equals(errorInfo) || "rom空间不足".equals(errorInfo)) {
                    Update.getInstance().changeDialogFragment(Contants.DialogFragmentTag.UPDATE_SPACENOTENOUGH_NOTICE);
                    dismiss();
                } else {
                    mTvDownloadProgress.setText(errorInfo);
                    mLlRetryBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
