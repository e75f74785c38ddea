/*
 * Singleton front end for the download SDK. Commands from the app (init, download, pause, resume,
 * install) go straight to one DownloadManager, which is built with this object as its listener.
 * Each event the manager raises comes back here and is relayed to the shared CallbackManager.
 * Listeners are registered per download URL, so the DownloadAppInfo's download_url must be set
 * before registListener.
 */
package com.ixraro.mgp.sdk.downloader;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.manager.CallbackManager;
import com.ixraro.mgp.sdk.downloader.manager.DownloadManager;

/**
 * 
 * @ClassName: CYMGDownloader
 * @Description: sdk入口类
 */
public class CYMGDownloader implements DownloadListener {

    private Context mContext;

    private DownloadManager mDownloadManager;
    // 可以监听的listener
    private CallbackManager mCallbackManager;

    private static CYMGDownloader sInstance;
    
    /**
     * Passing this as the manager's listener closes the loop: events the manager raises land in
     * the on* methods below and are relayed to CallbackManager.
     */
    private CYMGDownloader(Context context) {
        mContext = context;
        mDownloadManager = new DownloadManager(mContext, this);
        mCallbackManager = CallbackManager.getInstance();
    }

    /**
     * 
     * @Title: getInstance
     * @Description: 获取监听下载的实例
     * @return CYMGDownloader 返回类型
     */
    public static synchronized CYMGDownloader getInstance(Context context) {
        // Only the first caller's Context is kept; later calls return the same instance whatever
        // context they pass.
        if(sInstance == null){
            sInstance = new CYMGDownloader(context);        
        }
        return sInstance;
    }

    /**
     * 
     * @Title: doInit
     * @Description: 下载之前必须要调用的初始化
     * @param downloadAppInfo
     * @param _initListener 初始化监听器
     * @return void 返回类型
     */
    public void doInit(DownloadAppInfo downloadAppInfo, DownloadInitListener _initListener) {
        // mDownloadManager is assigned with new in the constructor, so this guard and the ones
        // below never skip the call.
        if (mDownloadManager != null) {
            mDownloadManager.doInit(downloadAppInfo, _initListener);
        }
    }

    /**
     * 
     * @Title: registListener
     * @Description: 注册下载数据的listener监听器
     * @param downloadAppInfo
     * @param downloadListener 监听下载数据的监听器
     * @return void 返回类型
     */
    public void registListener(DownloadAppInfo downloadAppInfo,
            DownloadListener downloadListener) {
        if (mCallbackManager != null) {
            // The download URL is the key a listener is stored under; a null DownloadAppInfo
            // throws here before anything is registered.
            mCallbackManager.addListener(downloadAppInfo.getDownload_url(),
                    downloadListener);
        }
    }

    /**
     * 
     * @Title: doDownload
     * @Description: 开始下载数据
     * @param downloadAppInfo
     * @return void 返回类型
     */
    public void doDownload(DownloadAppInfo downloadAppInfo) {
        if (mDownloadManager != null) {
            mDownloadManager.doDownload(downloadAppInfo);
        }
    }

    /**
     * 
     * @Title: doPause
     * @Description: 暂停下载数据
     * @param downloadAppInfo
     * @return void 返回类型
     */
    public void doPause(DownloadAppInfo downloadAppInfo) {
        if (mDownloadManager != null) {
            mDownloadManager.doPause(downloadAppInfo);
        }
    }

    /**
     * 
     * @Title: doResume
     * @Description: 恢复下载数据
     * @param downloadAppInfo
     * @return void 返回类型
     */
    public void doResume(DownloadAppInfo downloadAppInfo) {
        if (mDownloadManager != null) {
            mDownloadManager.doResume(downloadAppInfo);
        }
    }

    /**
     * 
     * @Title: doInstall
     * @Description: 安装App文件
     * @param downloadAppInfo
     * @return void 返回类型
     */
    public void doInstall(DownloadAppInfo downloadAppInfo) {
        if (mDownloadManager != null) {
            mDownloadManager.doInstall(downloadAppInfo);
        }
    }

    @Override
    public void onDownloadWaiting(DownloadAppInfo downloadAppInfo) {
        // Each DownloadListener callback is forwarded unchanged to CallbackManager, which holds
        // the listeners added through registListener.
        if (mCallbackManager != null) {
            mCallbackManager.onDownloadWaiting(downloadAppInfo);
        }
    }

    @Override
    public void onDownloadPaused(DownloadAppInfo downloadAppInfo) {
        if (mCallbackManager != null) {
            // The pause event is relayed under CallbackManager's onDownloadPause name.
            mCallbackManager.onDownloadPause(downloadAppInfo);
        }
    }

    @Override
    public boolean onDownloadResume(DownloadAppInfo downloadAppInfo) {
        if (mCallbackManager != null) {
            mCallbackManager.onDownloadResume(downloadAppInfo);
        }
        // Returns false whatever CallbackManager does with the resume event.
        return false;
    }

    @Override
    public void onDownloadSuccess(DownloadAppInfo downloadAppInfo) {
        if (mCallbackManager != null) {
            mCallbackManager.onDownloadSuccess(downloadAppInfo);
        }
    }

    @Override
    public void onDownloadFailed(DownloadAppInfo downloadAppInfo,
            String err) {
        if (mCallbackManager != null) {
            mCallbackManager.onDownloadFailed(downloadAppInfo, err);
        }
    }

    /**
     * Progress events carry a ProgressInfo with the app and are passed through as they are.
     */
    @Override
    public void onDownloading(DownloadAppInfo downloadAppInfo, ProgressInfo progressInfo) {
        if (mCallbackManager != null) {
            mCallbackManager.onDownloading(downloadAppInfo, progressInfo);
        }
    }
}
