/*
 * Downloader helpers that turn byte counts into readable text, derive progress, percent and speed
 * from DownloadAppInfo, take a local file name from a URL, check the network and create
 * directories.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

import java.io.File;
import java.util.Locale;

public class DownloadUtil {

    /**
     * 字节数显示为 B、KB、MB、GB
     */
    public static String bytesFormat(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        // Worked examples: 1536 bytes gives 1.5, which is below 1024, so the result is "1.5KB".
        // 3221225472 bytes is divided twice and gives "3.0GB". Anything larger stays in GB,
        // because the loop stops at the last unit.
        double size = bytes / 1024.0;
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    /**
     * @return 已下载/总大小，如 "1.2MB/3.5MB"
     */
    public static String getDownloadProgress(DownloadAppInfo appInfo) {
        return bytesFormat(appInfo.getCompeleteSize()) + "/" + bytesFormat(appInfo.getApp_size());
    }

    /**
     * @return 已下载的百分比 0-100
     */
    public static int getDownloadPercent(DownloadAppInfo appInfo) {
        // A zero or negative total returns 0, which avoids dividing by zero.
        if (appInfo.getApp_size() <= 0) {
            return 0;
        }
        // The multiplication is done in long arithmetic before dividing, so precision and range
        // are kept. Example: 512 of 2048 bytes gives 51200 / 2048 = 25.
        return (int) (appInfo.getCompeleteSize() * 100L / appInfo.getApp_size());
    }

    /**
     * @param increaseSize 一个周期内下载的字节数
     * @param periodMillis 周期，毫秒
     * @return 每秒速度，如 "120.0KB/s"
     */
    public static String getDownloadSpeed(int increaseSize, int periodMillis) {
        // Scales the bytes per period up to bytes per second. Example: 61440 bytes in 500 ms gives
        // 122880, shown as "120.0KB/s". A period of zero throws ArithmeticException.
        return bytesFormat(increaseSize * 1000L / periodMillis) + "/s";
    }

    /**
     * @return 下载地址的文件名，用作本地文件名（package_id）
     */
    public static String getPackageName(String url) {
        String path = url;
        // The query string is cut off first, so ".../a.apk?v=2" yields "a.apk". A URL with no
        // slash is returned whole, because lastIndexOf gives -1.
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetWorkUtils.isNetworkConnected(context);
    }

    public static void mkdir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
