/*
 * Runs one download for one URL: splits the file into byte ranges, starts a DownloadThread per
 * range writing into a temporary file, and receives their DownloadInnerListener callbacks. Those
 * callbacks update the app status and are forwarded to the outer DownloadListener and the
 * database. executeDownload must pass through checkIsDownloaded, which either creates fresh range
 * records or loads saved ones; the thread list it then builds is what executePause and
 * isAllThreadsCompeleted work on. Resume reuses this same path by changing the status before
 * calling executeDownload.
 */
package com.ixraro.mgp.sdk.downloader.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants.DownloadState;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInnerListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.Logger;
import com.ixraro.mgp.sdk.downloader.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * 下载服务
 */
public class DownloadService implements DownloadInnerListener {


	Logger mLogger = new Logger(DownloadService.class.getSimpleName());

	private final static String TAG = "DownloadService";
	/**
	 * 数据库对象 单例模式
	 */
	private DBDao mDao;
	private DownloadAppInfo mAppInfo;
	private String download_url;
	// 线程数
	private int threadCount = 1;

	/**
	 * Must be at least 1, as it divides the file size, and it only affects a fresh download; saved
	 * range records keep their own split.
	 */
	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	/**
	 * 获得当前状态 0 初始，1 待下载，2 下载中，3暂停，4 恢复，5完成，8失败
	 * 
	 * @return
	 */
	public int getDownloadState() {
		return mAppInfo.getDownloadStatus();
	}

	private Context mContext;

	/**
	 * 对外的下载回调
	 */
	private DownloadListener mDownloadListener;

	private ProgressInfo mProgressInfo;

	/**
	 * 各下载线程的下载信息
	 */
	private List<DownloadThreadInfo> infos;

	/**
	 * 完成度
	 */
	private int mCompeleteSize = 0;

	/**
	 * 实际文件大小
	 */
	private int fileSize;

	private StorageUtil mStorageUtil;

	/**
	 * The context must be an Activity, because it is cast for StorageUtil; any other Context
	 * throws ClassCastException here. fileSize is read once from appInfo, so the app size must be
	 * set before construction.
	 */
	public DownloadService(DownloadAppInfo appInfo, Context context,
			DownloadListener downloadListener) {
		this.mAppInfo = appInfo;
		this.download_url = appInfo.getDownload_url();
		this.mContext = context;
		this.mDownloadListener = downloadListener;
		mDao = DBDao.getInstance(mContext);
		fileSize = appInfo.getApp_size();
		mProgressInfo = new ProgressInfo();
		mThreadList = new ArrayList<DownloadThread>();
		mStorageUtil = new StorageUtil((Activity) context, appInfo,downloadListener);
	}

	/**
	 * 删除已下载完成的文件；若没有未完成的临时文件，新建下载记录并保存到数据库；
	 * 否则从数据库读取已下载的进度，数据库中没有记录时删除临时文件并重新建立下载记录。
	 */
	private void checkIsDownloaded() {

		// 文件名取自下载地址，检查已有文件之前设置
		mAppInfo.setPackage_id(DownloadUtil.getPackageName(download_url));
		String filePath = mStorageUtil.getFilePath(mContext, mAppInfo);
		File file = new File(filePath);
		// Any finished file for this URL is deleted, so every executeDownload downloads again
		// rather than reusing a complete file.
		if (file.exists()) {
			mLogger.debugLog("文件已经下载完成，重新下载，先删除已有文件！");
			file.delete();
		}
		/**
		 * 判断保存在数据库中的下载完成度。存在读取，不存在，直接下载。
		 */
		File tempFile = new File(filePath + DownloadConstants.UNFINISHED_SUFFIX);
		if (!tempFile.exists()) {
			mLogger.debugLog("该应用未下载过，创建数据库，保存下载记录");
			// Integer split with the last range taking the remainder: 1000 bytes over 3 threads
			// gives range 333 and the ranges 0-332, 333-665, 666-999.
			int range = fileSize / threadCount;
			infos = new ArrayList<DownloadThreadInfo>();
			for (int i = 0; i < threadCount - 1; i++) {
				DownloadThreadInfo info = new DownloadThreadInfo(i, i * range,
						(i + 1) * range - 1, 0, download_url);
				infos.add(info);
			}
			DownloadThreadInfo info = new DownloadThreadInfo(threadCount - 1,
					(threadCount - 1) * range, fileSize - 1, 0, download_url);
			infos.add(info);
			mDao.saveDownloadThreadInfos(infos);
			mDao.saveDownloadAppInfos(mAppInfo);
		} else {

			// A temp file with saved range records resumes from the stored completed size.
			if (isDownloadInfoExitsInDB(download_url)) {
				mLogger.debugLog("下载未完成的文件，从数据库中读取已下载的长！");
				infos = mDao.getDownloadThreadInfos(download_url);
				mCompeleteSize = mDao
						.getDownloadAppInfoByUrl(download_url).getCompeleteSize();
				mAppInfo.setCompeleteSize(mCompeleteSize);
			} else {
				// 数据库中没有下载记录，删除临时文件后重新建立下载记录
				if (tempFile.delete()) {
					checkIsDownloaded();
				}
			}
		}
	}

	/**
	 * DB中是否存在该下载地址的线程下载信息
	 * 
	 * @param download_url
	 * @return
	 */
	private boolean isDownloadInfoExitsInDB(String download_url) {
		return mDao.isDownloadThreadInfoExist(download_url);
	}

	
	/**
	 * 是否正在下载
	 * @return
	 */
	public boolean isdownloading(){
		if (mAppInfo.getDownloadStatus() == DownloadState.DOWNLOADING) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * 下载。检查下载条件和下载记录后，为每条线程下载信息启动下载线程。
	 */
	public synchronized void executeDownload() {

		/** 若进入下载状态，则不进入 **/
		if (mAppInfo.getDownloadStatus() == DownloadState.DOWNLOADING) {
			 return;
		}

		/**
		 * 判断当前环境是否满足下载条件。
		 */
		if (!mStorageUtil.isEnvironmentAllow()) {
			return;
		} else {
			checkIsDownloaded();
		}

		// 没有可用的下载记录时不下载
		if (infos == null) {
			return;
		}

		// Status is set only after the records are ready, so an early return above leaves a later
		// call free to retry.
		mAppInfo.setDownloadStatus(DownloadState.DOWNLOADING);
		mFilePath = mStorageUtil.getFilePath(mContext, mAppInfo)
				+ DownloadConstants.UNFINISHED_SUFFIX;
		mFile = new File(mFilePath);

		// Thread objects from a previous run are dropped so pause and completion checks see only
		// the threads started now.
		if (mThreadList !=null && !mThreadList.isEmpty()) {
			mThreadList.clear();
		}
		for (DownloadThreadInfo info : infos) {
			DownloadThread downloadThread = new DownloadThread(mContext, info,
					mAppInfo, mFile, mDao, this);
			downloadThread.start();
			mThreadList.add(downloadThread);
		}

	}

	private String mFilePath;

	private File mFile;

	private List<DownloadThread> mThreadList;

	private Timer mTimer;

	private String mFullStoragePath;

	/**
	 * 暂停下载，将所有下载线程置为暂停状态
	 */
	public void executePause() {
		// Only the thread states change here; the app status and database are updated in
		// onDownloadPaused. Before any download the list is empty and nothing happens.
		for (DownloadThread downloadThread : mThreadList) {
			downloadThread.setDownloadState(DownloadState.PAUSE);
		}
	}

	/**
	 * 恢复下载，将下载状态置为恢复后重新执行下载
	 */
	public void executeResume() {
		// RESUME is set first so the DOWNLOADING guard in executeDownload does not skip the
		// restart.
		mAppInfo.setDownloadStatus(DownloadState.RESUME);
		executeDownload();
	}

	/**
	 * 安装已下载的文件
	 */
	public void executeInstall() {

		// Points at the path without the unfinished suffix, that is the finished file;
		// FLAG_ACTIVITY_NEW_TASK lets the install screen start in its own task.
		String fileName = mStorageUtil.getFilePath(mContext, mAppInfo);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(fileName)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);

	}

	/**
	 * 重置当前下载应用的下载状态
	 */
	public void reset() {
		mAppInfo.setDownloadStatus(DownloadState.NOTSTART);
	}

	/**
	 * 所有下载线程是否都已完成。下载线程在本对象的锁内询问，executeDownload建立线程列表时也持有该锁。
	 * 
	 * @return
	 */
	@Override
	public boolean isAllThreadsCompeleted() {
		// Returns true for an empty thread list, as before any download has started.
		for (DownloadThread thread : mThreadList) {
			if (!thread.isIsComepleted()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onDownloadWaiting(DownloadAppInfo appInfo) {
		appInfo.setDownloadStatus(DownloadState.WAITING);
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadWaiting(appInfo);
		}
	}

	@Override
	public void onDownloadStart(DownloadAppInfo appInfo) {


	}
	
	
	private boolean isTimerScheduled = false;


	@Override
	public void onDownloading(DownloadAppInfo appInfo, int downloadedSize) {
		// Only the status and the byte count reported by the thread are stored; the same
		// mProgressInfo object is filled and passed on every call, without speed and without a
		// database write.
		appInfo.setDownloadStatus(DownloadState.DOWNLOADING);
		appInfo.setCompeleteSize(downloadedSize);
		
		if(mDownloadListener != null){
			mProgressInfo.setPercent(DownloadUtil.getDownloadPercent(appInfo));
			mProgressInfo.setProgress(DownloadUtil.getDownloadProgress(appInfo));
			mDownloadListener.onDownloading(appInfo, mProgressInfo);
		}
		
	}

	@Override
	public void onDownloadSuccess(DownloadAppInfo appInfo) {
		mLogger.debugLog("onDownloadSuccess:"+appInfo.toString());
		appInfo.setDownloadStatus(DownloadState.FINISHED);
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadSuccess(appInfo);
		}
		mDao.updateDownloadAppInfo(mAppInfo);
		mCompeleteSize = 0;
	}

	@Override
	public void onDownloadPaused(DownloadAppInfo appInfo) {
		mLogger.debugLog("onDownloadPaused:"+appInfo.toString());
		appInfo.setDownloadStatus(DownloadState.PAUSE);
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadPaused(appInfo);
		}
		mDao.updateDownloadAppInfo(mAppInfo);
	}

	@Override
	public boolean onDownloadResume(DownloadAppInfo appInfo) {
		mLogger.debugLog("onDownloadResume:"+appInfo.toString());
		// The database is written before the outer listener is told, and the listener's own result
		// is ignored; this method always returns false.
		appInfo.setDownloadStatus(DownloadState.RESUME);
		mDao.updateDownloadAppInfo(mAppInfo);
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadResume(appInfo);
		}
		return false;
	}

	@Override
	public void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo) {
		mLogger.debugLog("onDownloadFailed#errorInfo:"+errorInfo);
		appInfo.setDownloadStatus(DownloadState.FAILED);
		if (mDownloadListener != null) {
			
			mDownloadListener.onDownloadFailed(appInfo,errorInfo);
		}
		mDao.updateDownloadAppInfo(mAppInfo);
	}

}
