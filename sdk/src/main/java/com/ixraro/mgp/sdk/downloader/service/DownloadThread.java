package com.ixraro.mgp.sdk.downloader.service;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants.DownloadState;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInnerListener;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程
 */
public class DownloadThread extends Thread {
	/**
	 * Every download thread owns one segment, startPos to endPos, of a shared local file and
	 * resumes from compeleteSize bytes into that segment.
	 */
	Logger mLogger = new Logger(DownloadThread.class.getSimpleName());
	private DownloadInnerListener mInnerListener;
	private Context mContext;
	private DownloadAppInfo mAppInfo;
	private int mThreadId;// 下载线程的id
	private int startPos;// 开始位置
	private int endPos;// 结束位置
	private int compeleteSize = 0;// 完成度

	private DBDao mDao;// 数据库操作类
	private File localfile;// 本地文件
	private String path;// 服务器地址

	private static final int BUFFER_SIZE = 4096;

	private boolean mIsComepleted = false;

	/** 0 默认，3 暂停 */
	private int mDownloadState = 0;

	public boolean isIsComepleted() {
		return mIsComepleted;
	}

	/**
	 * Synchronized so that a pause set from another thread is seen by the read loop.
	 */
	public synchronized void setDownloadState(int mDownloadState) {
		this.mDownloadState = mDownloadState;
	}

	public synchronized int getDownloadState() {
		return mDownloadState;
	}

	public DownloadThread(Context activity,
			DownloadThreadInfo downloadThreadInfo, DownloadAppInfo appInfo,
			File localfile, DBDao dao, DownloadInnerListener callback) {
		path = downloadThreadInfo.getUrl();
		mContext = activity;
		this.localfile = localfile;
		mInnerListener = callback;
		mThreadId = downloadThreadInfo.getThreadId();
		startPos = downloadThreadInfo.getStartPos();
		endPos = downloadThreadInfo.getEndPos();
		compeleteSize = downloadThreadInfo.getCompeleteSize();
		mDao = dao;
		mAppInfo = appInfo;

	}

	private boolean isThreadDownloaded = false;

	@Override
	public void run() {
		HttpURLConnection http = null;
		BufferedInputStream bis = null;
		RandomAccessFile raf = null;
		try {
			URL url = new URL(path);
			http = (HttpURLConnection) url.openConnection();
			http.setConnectTimeout(8000);// 超时时间
			// The Range header resumes at startPos + compeleteSize, so segment 0-999 with 400
			// bytes done asks for bytes=400-999.
			http.setRequestMethod("GET");
			// 下载的对应服务器位置部分文件
			http.setRequestProperty("Range", "bytes=" + (startPos + compeleteSize) + "-" + endPos);
			int responseCode = http.getResponseCode();
			// Only the asked range (206), or the whole file (200) for a request from offset 0, is
			// written; any other answer is a failure.
			if (responseCode != HttpURLConnection.HTTP_PARTIAL
					&& (responseCode != HttpURLConnection.HTTP_OK || startPos + compeleteSize != 0)) {
				throw new IOException("responseCode:" + responseCode);
			}
			// Once the data has begun to arrive, a later exception is reported as a pause, not a
			// failure.
			isThreadDownloaded = true;
			System.out.println("responseCode:" + responseCode);

			bis = new BufferedInputStream(http.getInputStream());// 获取流
			raf = new RandomAccessFile(localfile, "rwd");// 创建文件

			// Seek to the same offset the Range asked for, so each thread writes only into its own
			// segment; "rwd" writes file content synchronously to storage.
			raf.seek(startPos + compeleteSize);// 指定从哪里开始写
			byte[] bytes = new byte[BUFFER_SIZE];
			int len = -1;
			// 回调  下载开始
			if (compeleteSize == 0) {
				if (mInnerListener != null)
					if (mInnerListener != null) {
						mLogger.infoLog("线程: " + mThreadId + " #下载开始#");
						mInnerListener.onDownloadStart(mAppInfo);
					}
			}
			// Ends once the offset passes endPos (inclusive). A stream that ends early is a dropped
			// connection, reported as a pause.
			while (startPos + compeleteSize <= endPos) {
				// 当前线程如果被暂停,返回,更新数据库
				if (getDownloadState() == DownloadState.PAUSE) {
					bis.close();
					raf.close();
					mLogger.infoLog("线程: " + mThreadId + " #下载暂停#");
					if (mInnerListener != null) {
						mInnerListener.onDownloadPaused(mAppInfo);
					}
					return;
				}
				if ((len = bis.read(bytes, 0, BUFFER_SIZE)) != -1) {
					raf.write(bytes, 0, len);
					compeleteSize += len;
					if (mInnerListener != null) {
						mInnerListener.onDownloading(mAppInfo, compeleteSize);
					}
					mLogger.infoLog("线程: " + mThreadId + " #下载中...#");
				} else {
					throw new EOFException("stream ended at " + (startPos + compeleteSize));
				}
			}
			// mIsComepleted and the rename happen only when a listener is set. The thread that
			// completes the last segment renames the file and reports the result.
			if (mInnerListener != null) {
				synchronized (mInnerListener) {
					mIsComepleted = true;
					mLogger.debugLog("线程：" + mThreadId + "#下载成功！#");
					if (mInnerListener.isAllThreadsCompeleted()) {
						if (renameFile()) {
							mInnerListener.onDownloadSuccess(mAppInfo);
						} else {
							mInnerListener.onDownloadFailed(mAppInfo, "rename failed");
						}
					}
				}
			}
		} catch (Exception e) {
			if (mInnerListener != null) {
				if (isThreadDownloaded) {
					mLogger.errorLog("线程：" + mThreadId + " #下载暂停#，原因：" + e.getMessage());
					mInnerListener.onDownloadPaused(mAppInfo);
				} else {
					mLogger.errorLog("线程：" + mThreadId + " #下载失败#，原因：" + e.getMessage());
					mInnerListener.onDownloadFailed(mAppInfo, e.getMessage());
				}
				mIsComepleted = false;
			}
			e.printStackTrace();// 最底层打印异常
		} finally {
			try {
				// Progress is saved on every exit, including pause and error, so the next run
				// resumes from compeleteSize.
				mDao.updateDownloadThreadInfo(mThreadId, compeleteSize, path);// 更新数据库
				if (bis != null)
					bis.close();
				if (raf != null)
					raf.close();
				if (http != null)
					http.disconnect();
			} catch (IOException e) {
				e.printStackTrace();// 最底层打印异常
			}
		}
	}

	/**
	 * Strips UNFINISHED_SUFFIX and deletes this url's thread records; a path without the suffix is
	 * left alone. The result is false only when the rename fails.
	 */
	private boolean renameFile() {
		String filePath = localfile.getAbsolutePath();
		if (filePath.endsWith(DownloadConstants.UNFINISHED_SUFFIX)) {
			filePath = filePath.substring(0, filePath.length() - DownloadConstants.UNFINISHED_SUFFIX.length());
			File tempRename = new File(filePath);
			if (!localfile.renameTo(tempRename)) {
				return false;
			}
			mLogger.debugLog("下载完成，把xx.temp文件重命名去掉后缀");
			mDao.delDownloadThreadInfoByUrl(path);// 删除数据库下载对应线程信息
		}
		return true;
	}
}
