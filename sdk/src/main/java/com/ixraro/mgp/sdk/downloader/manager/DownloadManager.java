/*
 * Entry point that prepares, starts, pauses, resumes and installs downloads, with one
 * DownloadService per download URL. doInit either loads a saved record and its progress from the
 * database or fetches the file length over HTTP, and reports through DownloadInitListener. The
 * other methods look up the service registered for the URL in DownloadServiceManager, creating and
 * registering one with this manager's context and listener when none is found. Later calls for the
 * same URL therefore reuse that service and its thread list.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.service.DownloadService;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.Logger;
import com.ixraro.mgp.sdk.downloader.utils.StorageUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载入口，按下载地址创建或复用DownloadService并执行下载、暂停、恢复、安装。
 */
public class DownloadManager {

	private static Logger mLogger = new Logger(DownloadManager.class.getSimpleName());
	private DBDao mDao;
	private Context mContext;
	private DownloadListener mDownloadListener;
	private StorageUtil mStorageUtil;

	public DownloadManager(Context context, DownloadListener downloadListener) {
		this.mContext = context;
		mDao = DBDao.getInstance(mContext);
		this.mDownloadListener = downloadListener;
	}

	/**
	 * With a saved record, appInfo is replaced by the stored one so the caller receives the saved
	 * size and completed bytes, and the callback runs synchronously on the calling thread. Without
	 * a record, the callback comes later from a background thread.
	 */
	public void doInit(DownloadAppInfo appInfo,
			DownloadInitListener initListener) {
		ProgressInfo progressInfo = new ProgressInfo();

		if (mDao.isDownloadAppInfoExist(appInfo.getDownload_url())) {
			appInfo = mDao.getDownloadAppInfoByUrl(appInfo.getDownload_url());
			progressInfo
					.setProgress(DownloadUtil.getDownloadProgress(appInfo));
			progressInfo.setPercent(DownloadUtil.getDownloadPercent(appInfo));
			if (initListener != null) {
				initListener.onInitSuccess(appInfo, progressInfo);
			}

		} else { // 无下载记录,获取文件长度，
			getFileLength(appInfo, initListener);
		}

	}

	/**
	 * The request runs on a new thread, so doInit returns before it finishes, and the init
	 * callback runs on that thread rather than the caller's. Only status 200 counts as success;
	 * the stored size is getContentLength(), which is -1 when the server sends no length. Any
	 * exception, including the 8000 ms connect timeout, is reported as "请求超时".
	 */
	private void getFileLength(final DownloadAppInfo appInfo,
			final DownloadInitListener initListener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL(appInfo.getDownload_url());
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(8000);
					conn.setRequestMethod("GET");

					int code = conn.getResponseCode();
					if (code == 200) {
						int contentLength = conn.getContentLength();
						mLogger.debugLog("get apk size:" + contentLength);
						appInfo.setApp_size(contentLength);
						if (initListener != null) {
							initListener
									.onInitSuccess(appInfo, new ProgressInfo());
						}
					} else if (initListener != null) {
						initListener.onInitFail(appInfo, "请求失败:" + code);
					}
					conn.disconnect();
				} catch (Exception e) {
					mLogger.errorLog(e.getMessage());
					if (initListener != null) {
						initListener.onInitFail(appInfo, "请求超时");
					}
				}
			}
		}).start();
	}

	public void doDownload(DownloadAppInfo appInfo) {

		mLogger.debugLog("doDownload-->>appinfo:" + appInfo.toString());
		DownloadService downloadService = DownloadServiceManager
				.getDownloadServiceFromMap(appInfo.getDownload_url());
		if (downloadService == null) {
			downloadService=new DownloadService(appInfo, mContext, mDownloadListener);
			DownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), downloadService);
		}
		downloadService.executeDownload();
	}

	/**
	 * Pause never creates a service: if nothing was started for this URL there are no threads to
	 * flag, so it returns quietly.
	 */
	public void doPause(DownloadAppInfo appInfo) {

		mLogger.debugLog("doPause-->>appinfo:" + appInfo.toString());
		DownloadService downloadService = DownloadServiceManager
				.getDownloadServiceFromMap(appInfo.getDownload_url());
		if(downloadService == null){
			return;
		}
		downloadService.executePause();

	}

	/**
	 * Creates a service if none is registered, so a resume can start a download never begun
	 * through this manager; DownloadService then reads any saved progress.
	 */
	public void doResume(DownloadAppInfo appInfo) {

		mLogger.debugLog("doResume-->>appinfo:" + appInfo.toString());
		DownloadService downloadService = DownloadServiceManager
				.getDownloadServiceFromMap(appInfo.getDownload_url());
		if (downloadService == null) {
			downloadService=new DownloadService(appInfo, mContext, mDownloadListener);
			DownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), downloadService);
		}
		downloadService.executeResume();
	}

	/**
	 * A service is created here only to reach executeInstall, which needs the storage path built
	 * from appInfo.
	 */
	public void doInstall(DownloadAppInfo appInfo) {

		mLogger.debugLog("doInstall-->>appinfo:" + appInfo.toString());
		DownloadService downloadService = DownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
		if (downloadService == null) {
			downloadService=new DownloadService(appInfo, mContext, mDownloadListener);
			DownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), downloadService);
		}
		downloadService.executeInstall();

	}

}
