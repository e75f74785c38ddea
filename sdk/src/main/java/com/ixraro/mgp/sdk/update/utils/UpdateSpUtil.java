/*
 * Reads and writes four update values in the private cymg_update preferences file, fetching the
 * file on every call. Getters fall back to an empty string or false when nothing is stored. Every
 * setter uses commit, which writes synchronously on the calling thread, and the success flag it
 * returns is ignored.
 */
package com.ixraro.mgp.sdk.update.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraro.mgp.sdk.update.http.Contants;

/**
 * 更新信息的本地记录：上次的版本号、下载地址、是否取消、是否下载完成
 */
public class UpdateSpUtil {

    private static final String SP_NAME = "cymg_update";
    /**
     * Unlike the other three keys, which come from Contants, this one is defined here.
     */
    private static final String IS_DOWNLOAD_COMPLETED = "is_download_completed";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getAppVersion(Context context) {
        return sp(context).getString(Contants.UpdateParams.APP_NEW_VERSION, "");
    }

    public static void setAppVersion(Context context, String version) {
        sp(context).edit().putString(Contants.UpdateParams.APP_NEW_VERSION, version).commit();
    }

    public static String getAppDownLoadUrl(Context context) {
        return sp(context).getString(Contants.UpdateParams.DOWNLOAD_URL, "");
    }

    public static void setAppDownLoadUrl(Context context, String url) {
        sp(context).edit().putString(Contants.UpdateParams.DOWNLOAD_URL, url).commit();
    }

    public static boolean isUpdateCanceled(Context context) {
        return sp(context).getBoolean(Contants.UpdateParams.IS_UPDATE_CANCELED, false);
    }

    public static void setIsUpdateCanceled(Context context, boolean canceled) {
        sp(context).edit().putBoolean(Contants.UpdateParams.IS_UPDATE_CANCELED, canceled).commit();
    }

    public static boolean isDownloadCompleted(Context context) {
        return sp(context).getBoolean(IS_DOWNLOAD_COMPLETED, false);
    }

    /**
     * CYMGUpdateDownloadDialog sets this to true when a download succeeds, before it starts the
     * install.
     */
    public static void setIsDownloadCompleted(Context context, boolean completed) {
        sp(context).edit().putBoolean(IS_DOWNLOAD_COMPLETED, completed).commit();
    }
}
