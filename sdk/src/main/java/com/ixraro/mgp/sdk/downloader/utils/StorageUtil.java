/*
 * Chooses the folder for downloaded files and checks, before a download starts, that the network
 * is up and the chosen volume has room. The external storage directory is used when it is mounted;
 * otherwise the second entry of StorageManager's getVolumePaths is used, reached by reflection
 * through a Method looked up in the constructor. isEnvironmentAllow reports each failed check by
 * marking the app info FAILED and calling the listener's onDownloadFailed, and creates the folder
 * only when every check passes.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants.DownloadState;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageUtil {
	private Activity mActivity;
	private DownloadAppInfo mAppInfo;
	private StorageManager mStorageManager;
	private Method mMethodGetPaths;
	private DownloadListener mDownloadListener;

	public StorageUtil(Activity activity, DownloadAppInfo downloadAppInfo, DownloadListener listener) {
		this.mActivity = activity;
		this.mAppInfo = downloadAppInfo;
		this.mDownloadListener = listener;
		// With a null activity, mStorageManager and mMethodGetPaths both stay null.
		if (mActivity != null) {
			mStorageManager = (StorageManager) mActivity.getSystemService(Activity.STORAGE_SERVICE);
			try {
				// getVolumePaths is found by name through reflection; if the lookup throws, the
				// field stays null.
				mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the reflective call throws one of the three caught exceptions.
	 */
	private String[] getVolumePaths() {
		String[] paths = null;
		try {
			paths = (String[]) mMethodGetPaths.invoke(mStorageManager);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return paths;
	}

	/**
	 * check if SDcard is presented
	 */
	public boolean isSdPresent() {
		if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get the storage location of download files; the SD card is used when
	 * mounted, otherwise the second volume path
	 */
	public String getStoragePath() {
		// A mounted card gives "<external dir>/<DEFAULT_STORAGE_FOLDER>/", always ending in a
		// separator.
		if (isSdPresent()) {
			return Environment.getExternalStorageDirectory() + File.separator + DownloadConstants.DEFAULT_STORAGE_FOLDER
					+ File.separator;
		} else {
			// 内置路径 暂定index=1为内置sd
			return getVolumePaths()[1] + File.separator + DownloadConstants.DEFAULT_STORAGE_FOLDER + File.separator;
		}
	}

	/**
	 * Storage path followed by the package id of the app
	 */
	public String getFilePath(Context activity, DownloadAppInfo appInfo) {
		// The package id follows the trailing separator directly, so it becomes the file name
		// inside the storage folder.
		return getStoragePath() + appInfo.getPackage_id();
	}

	/**
	 * Verify the state of environment 1.whether net is connected 2.whether it has
	 * enough space to download
	 */
	public boolean isEnvironmentAllow() {
		String fullStoragePath = getStoragePath();

		if (!DownloadUtil.isNetworkConnected(mActivity)) {
			mAppInfo.setDownloadStatus(DownloadState.FAILED);
			mDownloadListener.onDownloadFailed(mAppInfo, "网络不可用");
			return false;
		}

		// Only a negative size is rejected; a size of zero passes.
		if (mAppInfo.getApp_size() < 0) {
			mAppInfo.setDownloadStatus(DownloadState.FAILED);
			mDownloadListener.onDownloadFailed(mAppInfo, "App包异常");
			return false;
		}

		if (isSdPresent()) {
			StatFs sdStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long blockSize = sdStatFs.getBlockSize();
			long bockCounts = sdStatFs.getAvailableBlocks();
			// Free bytes are available blocks times block size, e.g. 1000 blocks × 4096 =
			// 4,096,000 bytes.
			long sdAvailableSize = bockCounts * blockSize;
			// The free space must be strictly greater than the app size plus the MIN_SDCARD_SIZE
			// margin; exact equality fails.
			if (sdAvailableSize > mAppInfo.getApp_size() + DownloadConstants.MIN_SDCARD_SIZE) {
				DownloadUtil.mkdir(fullStoragePath);
				return true;
			} else {
				mAppInfo.setDownloadStatus(DownloadState.FAILED);
				mDownloadListener.onDownloadFailed(mAppInfo, "SD卡空间不足");
				return false;
			}
		} else {
			StatFs stat = new StatFs(getVolumePaths()[1]);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long romAvailableSize = blockSize * availableBlocks;
			// This branch fails only when space is strictly less than size plus MIN_ROM_SIZE, so
			// exact equality passes here, unlike the SD branch.
			if (romAvailableSize < mAppInfo.getApp_size() + DownloadConstants.MIN_ROM_SIZE) {
				mAppInfo.setDownloadStatus(DownloadState.FAILED);
				mDownloadListener.onDownloadFailed(mAppInfo, "rom空间不足");
				return false;
			}
			DownloadUtil.mkdir(fullStoragePath);
			return true;
		}
	}
}
