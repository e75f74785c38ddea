/*
 * Periodic task that turns the latest completed byte count into a progress report: each run
 * publishes percent, progress and speed to the outer listener and saves the app record to the
 * database. The download side pushes values in through setCompeleteSize and setPaused. Nothing is
 * sent while paused or before any bytes are counted.
 */
package com.ixraro.mgp.sdk.downloader.service;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

import java.util.TimerTask;

public class CallbackTransferTask extends TimerTask {

	Logger mLogger = new Logger(CallbackTransferTask.class.getSimpleName());
	// 进度信息实体
	private ProgressInfo mProgressInfo;
	// 数据库
	private DBDao mDao;
	// 完成度
	private int compeleteSize = 0;

	public void setProgressInfo(ProgressInfo mProgressInfo) {
		this.mProgressInfo = mProgressInfo;
	}

	private int increaseSize = 0;
	// 是否暂停下载
	private boolean isPaused = false;

	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}

	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}

	private DownloadListener mOutterListener;

	private DownloadAppInfo mAppInfo;

	public CallbackTransferTask(DownloadAppInfo appInfo,ProgressInfo progressInfo, DBDao dao,
			DownloadListener outterListener) {
		mAppInfo = appInfo;
		mProgressInfo = progressInfo;
		mDao = dao;
		mOutterListener = outterListener;
	}

	@Override
	public void run() {
		/**
		 * 暂停或完成度为0时不回调。回调本周期的完成度和速度
		 */
		if (!isPaused && compeleteSize != 0) {
			// Speed uses the bytes gained since the last run, read before mAppInfo is overwritten:
			// 1500 now and 1000 stored gives 500 for this period.
			increaseSize = compeleteSize - mAppInfo.getCompeleteSize();
			// 当前进度 详见{@link ProgressInfo}
			mAppInfo.setCompeleteSize(compeleteSize);
			// 向请求回调进度。
			mProgressInfo.setPercent(DownloadUtil
					.getDownloadPercent(mAppInfo));
			mProgressInfo.setProgress(DownloadUtil
					.getDownloadProgress(mAppInfo));
			// The speed matches reality only if the task is scheduled every PERIOD_TIME, since
			// that is the interval passed in.
			mProgressInfo.setSpeed(DownloadUtil.getDownloadSpeed(increaseSize,
					PERIOD_TIME));
			mOutterListener.onDownloading(mAppInfo, mProgressInfo);
			mLogger.debugLog("下载的进度信息：" + mProgressInfo);

			// 更新数据库
			mDao.updateDownloadAppInfo(mAppInfo);
		}
	}
	
	/**
	 * 状态回调周期
	 */
	public static int PERIOD_TIME  = 50;
	
}
