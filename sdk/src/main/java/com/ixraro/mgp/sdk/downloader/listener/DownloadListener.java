package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;

/**
 * 暴露给外部的回调接口
 */
public interface DownloadListener{
     
    /**
     * 等待下载
     * @param appInfo
     */
	public void onDownloadWaiting(DownloadAppInfo appInfo);

	/**
	 * 下载中 。回调一些需要实时更新的数据
	 * @param appInfo
	 */
	public void onDownloading(DownloadAppInfo appInfo,ProgressInfo progressInfo);

    /**
     * 暂停下载
     * @param appInfo
     */
	public void onDownloadPaused(DownloadAppInfo appInfo);
    
    /**
     * 从暂停恢复下载
     * @param appInfo
     */
	public boolean onDownloadResume(DownloadAppInfo appInfo);

    /**
     * 下载成功
     * @param appInfo
     */
	public void onDownloadSuccess(DownloadAppInfo appInfo);

    /**
     * 下载失败
     * @param appInfo
     */
	public  void onDownloadFailed(DownloadAppInfo appInfo,String errorInfo);

}
