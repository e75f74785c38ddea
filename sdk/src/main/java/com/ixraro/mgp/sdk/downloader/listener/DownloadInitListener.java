/*
 * Reports the result of preparing a download: either the app info with its current progress, or a
 * failure message.
 */
package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;

/**
 * 初始化回调接口
 */
public interface DownloadInitListener {

	public void onInitSuccess(DownloadAppInfo appInfo, ProgressInfo progressInfo);

	public void onInitFail(DownloadAppInfo appInfo, String errorInfo);

}
