package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;

/**
 * 下载过程监听接口
 */
public interface DownloadInnerListener {

    /**
     * 等待下载
     * 
     * @param appInfo
     */
    public void onDownloadWaiting(DownloadAppInfo appInfo);

    /**
     * 开始下载
     * 
     * @param appInfo
     */
    public void onDownloadStart(DownloadAppInfo appInfo);

    /**
     * 下载中 。 回调下载进度实时数据。
     * 
     * @param appInfo
     */
    public void onDownloading(DownloadAppInfo appInfo, int downloadedSize);

    /**
     * 暂停下载.
     * 
     * @param appInfo
     */
    public void onDownloadPaused(DownloadAppInfo appInfo);

    /**
     * 从暂停恢复下载
     * 
     * @param appInfo
     */
    public boolean onDownloadResume(DownloadAppInfo appInfo);

    /**
     * 下载成功
     * 
     * @param appInfo
     */
    public void onDownloadSuccess(DownloadAppInfo appInfo);

    /**
     * 下载失败
     * 
     * @param appInfo
     */
    public void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo);

    /**
     * 所有下载线程是否都已完成
     */
    public boolean isAllThreadsCompeleted();

}
