/*
 * Drives the update flow on one shared instance: start copies the server's UpdateInfo into a
 * DownloadAppInfo, initData compares it with the version and URL stored by UpdateSpUtil and resets
 * the saved cancel and completion flags when either changed, and change2UpdateDialog picks a
 * dialog from the update level. changeDialogFragment records the current tag and shows the
 * matching dialog, checking free storage before the download dialog. Dialogs reach back through
 * the public setters and dissmsDialog, and destroyUpdate pauses a current download. start must run
 * first, because every other path reads mContext and mAppInfo.
 */
package com.ixraro.mgp.sdk.update;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.update.http.Contants;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateDownloadDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNetErrorDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNoForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateSpaceNotEnoughDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateWifiNoticeDialog;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;

import java.io.File;

public class Update {

	/**
	 * The holder defers creating the instance until getInstance is first called, and class
	 * initialisation ensures it is created once.
	 */
	private static class SingletonHolder {
		private static Update instance = new Update();
	}

	public static Update getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Set by start and used for every dialog and every UpdateSpUtil read or write.
	 */
	private Activity mContext;

	protected static final int GET_NEW_PACKAGE_INFO_SUCCESS = 0;
	protected static final int GET_NEW_PACKAGE_INFO_FAILURE = 1;

	public static final int ON_ANIMATION_END = 2;

	private DownloadAppInfo mAppInfo;
	/**
	 * Size taken from UpdateInfo; isEnoughForDownload multiplies it by 1024 before comparing it
	 * with free bytes.
	 */
	private int package_size;

	public boolean isWillingDownloadWithoutWifi() {
		return isWillingDownloadWithoutWifi;
	}

	public void setWillingDownloadWithoutWifi(boolean isWillingDownloadWithoutWifi) {
		this.isWillingDownloadWithoutWifi = isWillingDownloadWithoutWifi;
	}

	private boolean isWillingDownloadWithoutWifi = false;

	public boolean isNetConnected() {
		return isNetConnected;
	}

	public void setNetConnected(boolean isNetConnected) {
		this.isNetConnected = isNetConnected;
	}

	public boolean isWifiConnected() {
		return isWifiConnected;
	}

	public void setWifiConnected(boolean isWifiConnected) {
		this.isWifiConnected = isWifiConnected;
	}

	private boolean isNetConnected;
	private boolean isWifiConnected;
	private boolean isDownloaded = false;

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	/**
	 * Persists the cancel flag only once isDownloaded is true; before that the call does nothing.
	 */
	public void setDownloadCancled(boolean isDownloadCancled) {
		if (isDownloaded())
			UpdateSpUtil.setIsUpdateCanceled(mContext, isDownloadCancled);
	}

	protected void initData() {

		// Stays false on the first run, when no version or URL has been stored yet, so the saved
		// flags are not reset then.
		boolean is_download_change = false;
		String old_appversion = UpdateSpUtil.getAppVersion(mContext);
		String old_url = UpdateSpUtil.getAppDownLoadUrl(mContext);

		if (!"".equals(old_appversion) && !"".equals(old_url)) {
			Log.e("Update", "update_info : old version/url =>" + old_appversion + "/" + old_url);
			String appversion = mAppInfo.getApp_new_version();
			String url = mAppInfo.getDownload_url();
			// Example: stored 1.0 with URL A against new 1.0 with URL A is no change; new 1.1 with
			// URL A, or 1.0 with URL B, counts as a change.
			if (old_appversion.equals(appversion) && old_url.equals(url)) {
				Log.e("Update", "update_info_no_change!");
				// 检测到版本或者下载地址发生了变化，则表示检测到最新游戏有新版本
				// 如果没有发生变化则不做操作
				is_download_change = false;
			} else {
				Log.e("Update", "update_info_change : new version/url =>" + appversion + "/" + url);
				is_download_change = true;
			}
		}
		// 如果数据发生变化，则重置，检测到有新版本提示下载游戏
		if (is_download_change) {
			// Clearing both flags makes change2UpdateDialog show a notice dialog again, not the
			// download dialog.
			UpdateSpUtil.setIsDownloadCompleted(mContext, false);
			UpdateSpUtil.setIsUpdateCanceled(mContext, false);
		}
		// 记住本次的版本信息与下载地址
		UpdateSpUtil.setAppVersion(mContext, mAppInfo.getApp_new_version());
		UpdateSpUtil.setAppDownLoadUrl(mContext, mAppInfo.getDownload_url());
		// 每次进入判断
		isPreDownloadCanceled = UpdateSpUtil.isUpdateCanceled(mContext);
		isDownloadedCompleted = UpdateSpUtil.isDownloadCompleted(mContext);
		change2UpdateDialog();
	}

	private boolean isPreDownloadCanceled;
	private boolean isDownloadedCompleted;

	private int update_level;

	public void change2UpdateDialog() {
		// Level 0 shows nothing; levels 1 and 2 show their notice only when no earlier download
		// was cancelled or completed, and the download dialog otherwise. Any other level shows
		// nothing.
		update_level = mAppInfo.getUpdate_level();
		if (update_level == 0) {
			return;
		} else if (update_level == 1) {
			if (!isPreDownloadCanceled && !isDownloadedCompleted)
				changeDialogFragment(Contants.DialogFragmentTag.UPDATE_NO_FORCE_NOTICE);
			else
				changeDialogFragment(Contants.DialogFragmentTag.UPDATE_DOWNLOAD);
		} else if (update_level == 2) {
			if (!isPreDownloadCanceled && !isDownloadedCompleted)
				changeDialogFragment(Contants.DialogFragmentTag.UPDATE_FORCE_NOTICE);
			else
				changeDialogFragment(Contants.DialogFragmentTag.UPDATE_DOWNLOAD);
		}
	}

	/**
	 * Records the tag before showing anything so destroyUpdate can tell whether the download
	 * dialog is current; a tag matching no branch only updates mCurrentTag.
	 */
	public void changeDialogFragment(String tag) {

		// 保存当前的 mCurrentTag
		mCurrentTag = tag;

		// 根据Tag切换Dialog
		if (tag.equals(Contants.DialogFragmentTag.UPDATE_DOWNLOAD)) {
			Log.i("Update", "change to CYMGUpdateDownloadDialogFragment");
			Bundle bundle = new Bundle();
			bundle.putSerializable("DownloadAppInfo", mAppInfo);
			bundle.putInt("package_size", package_size);
			// Only the download dialog receives isPreDownloadCanceled along with the app info and
			// size.
			bundle.putBoolean("isPreDownloadCanceled", isPreDownloadCanceled);

			// 检查剩余空间

			if (!isEnoughForDownload(package_size)) {
				// 空间不足
				mSpaceNotEnoughDialog = new CYMGUpdateSpaceNotEnoughDialog(mContext, update_level == 2);
				// The early return leaves mCurrentTag at UPDATE_DOWNLOAD while the space dialog is
				// shown; the boolean passed is true only for a level 2 update.
				if (!mSpaceNotEnoughDialog.isShowing())
					mSpaceNotEnoughDialog.show();
				return;
			}

			mDownloadDialog = new CYMGUpdateDownloadDialog(mContext, bundle);
			if (!mDownloadDialog.isShowing())
				mDownloadDialog.show();
		} else if (tag.equals(Contants.DialogFragmentTag.UPDATE_FORCE_NOTICE)) {
			Log.i("Update", "change to CYMGUpdateForceNoticeDialogFragment");
			Bundle bundle = new Bundle();
			bundle.putSerializable("DownloadAppInfo", mAppInfo);
			bundle.putInt("package_size", package_size);

			mUpdateForceNoticeDialog = new CYMGUpdateForceNoticeDialog(mContext, bundle);
			if (!mUpdateForceNoticeDialog.isShowing())
				mUpdateForceNoticeDialog.show();
		} else if (tag.equals(Contants.DialogFragmentTag.UPDATE_NETERROR_NOTICE)) {
			Log.i("Update", "change to CYMGUpdateNetErrorDialogFragment");
			// As with the space dialog, the boolean passed is true only for a level 2 update.
			mNetErrorDialog = new CYMGUpdateNetErrorDialog(mContext, update_level == 2);
			if (!mNetErrorDialog.isShowing())
				mNetErrorDialog.show();
		} else if (tag.equals(Contants.DialogFragmentTag.UPDATE_NO_FORCE_NOTICE)) {
			Log.i("Update", "change to CYMGUpdateNoForceNoticeDialogFragment");
			Bundle bundle = new Bundle();
			bundle.putSerializable("DownloadAppInfo", mAppInfo);
			bundle.putInt("package_size", package_size);

			mUpdateNoForceDialog = new CYMGUpdateNoForceNoticeDialog(mContext, bundle);
			if (!mUpdateNoForceDialog.isShowing())
				mUpdateNoForceDialog.show();

		} else if (tag.equals(Contants.DialogFragmentTag.UPDATE_WIFI_NOTICE)) {
			Log.i("Update", "change to CYMGUpdateWifiNoticeDialogFragment");
			Bundle bundle = new Bundle();
			bundle.putSerializable("DownloadAppInfo", mAppInfo);
			// The Wi-Fi notice gets the app info but not package_size.
			mWifiNoticeDialog = new CYMGUpdateWifiNoticeDialog(mContext, bundle);
			if (!mWifiNoticeDialog.isShowing())
				mWifiNoticeDialog.show();
		} else if (tag.equals(Contants.DialogFragmentTag.UPDATE_SPACENOTENOUGH_NOTICE)) {
			Log.i("Update", "change to CYMGUpdateNetErrorDialogFragment");
			mSpaceNotEnoughDialog = new CYMGUpdateSpaceNotEnoughDialog(mContext, update_level == 2);
			if (!mSpaceNotEnoughDialog.isShowing())
				mSpaceNotEnoughDialog.show();
		}
	}

	private String mCurrentTag = "";

	private CYMGUpdateDownloadDialog mDownloadDialog;

	private CYMGUpdateForceNoticeDialog mUpdateForceNoticeDialog;

	private CYMGUpdateNetErrorDialog mNetErrorDialog;

	private CYMGUpdateNoForceNoticeDialog mUpdateNoForceDialog;

	private CYMGUpdateWifiNoticeDialog mWifiNoticeDialog;

	private CYMGUpdateSpaceNotEnoughDialog mSpaceNotEnoughDialog;


	/**
	 * Pauses only when the download dialog is the current tag; other dialogs are left as they are
	 * and nothing is dismissed.
	 */
	public void destroyUpdate() {
		// 如果当前为下载界面，退出，则停止下载
		if (mCurrentTag.equals(Contants.DialogFragmentTag.UPDATE_DOWNLOAD)) {
			// 正在下载中停止下载、防止重新打开下载
			if (mDownloadDialog != null) {
				mDownloadDialog.onPuase();
			}
		}
	}


	/**
	 * Handles only the download, forced notice and network error dialogs; other tags, and dialogs
	 * never created, are ignored.
	 */
	public void dissmsDialog(String tag) {
		if (tag.equals(Contants.DialogFragmentTag.UPDATE_DOWNLOAD)) {
			if (mDownloadDialog != null)
				mDownloadDialog.dismiss();
		} else if (tag.equals(Contants.DialogFragmentTag.UPDATE_FORCE_NOTICE)) {
			if (mUpdateForceNoticeDialog != null)
				mUpdateForceNoticeDialog.dismiss();
		} else if (tag.equals(Contants.DialogFragmentTag.UPDATE_NETERROR_NOTICE)) {
			if (mNetErrorDialog != null)
				mNetErrorDialog.dismiss();
		}
	}

	public void start(Context context, UpdateInfo appInfo) {
		Log.i("Update", "开始更新下载！");

		// The cast throws ClassCastException if the caller passes a Context that is not an
		// Activity.
		mContext = (Activity) context;

		// 首先初始化ResourcesUtil
		ResourcesUtil.init(context);

		// A new DownloadAppInfo on every start, so fields from an earlier check never carry over;
		// only these five fields and package_size are copied.
		this.mAppInfo = new DownloadAppInfo();
		this.mAppInfo.setDownload_url(appInfo.getDownload_url());
		this.mAppInfo.setUpdate_level(appInfo.getUpdate_level());
		this.mAppInfo.setApp_new_version(appInfo.getApp_new_version());
		this.mAppInfo.setUpdate_title(appInfo.getUpdate_title());
		this.mAppInfo.setUpdate_description(appInfo.getUpdate_description());
		package_size = appInfo.getPackage_size();

		// initData reads mAppInfo and mContext, so it must follow the assignments above.
		initData();

	}


	/**
	 * Free bytes on the external storage root are available blocks times block size, compared with
	 * downloadSize * 1024. Example: 2048 needs 2,097,152 bytes, and 1000 free blocks of 4096 bytes
	 * give 4,096,000, so the result is true.
	 */
	public boolean isEnoughForDownload(long downloadSize) {
		File pathFile = Environment.getExternalStorageDirectory();
		StatFs mStatFs = new StatFs(pathFile.getAbsolutePath());// 获取SD卡根目录
		// 获取总的大小
		long dir_total = 0;
		long dir_available = 0;
		long block_count = 0;
		long block_size = 0;
		long remainSize = 0;// byte
		// From API level 18 the long-returning StatFs getters are used; older levels use the int
		// getters, widened to long by the long fields they are stored in.
		if (Build.VERSION.SDK_INT >= 18) {
			dir_total = mStatFs.getTotalBytes();
			dir_available = mStatFs.getAvailableBlocksLong();
			block_count = mStatFs.getBlockCountLong();
			block_size = mStatFs.getBlockSizeLong();
			remainSize = dir_available * block_size; // byte
			// Free space exactly equal to the requirement passes, since only strictly less returns
			// false.
			if (remainSize < downloadSize * 1024) {// less than
				return false;
			}
			return true;
		} else {
			dir_total = mStatFs.getBlockCount();
			dir_available = mStatFs.getAvailableBlocks();
			block_size = mStatFs.getBlockSize();
			remainSize = dir_available * block_size; // byte
			if (remainSize < downloadSize * 1024) {
				return false;
			}
			return true;
		}
	}
}
