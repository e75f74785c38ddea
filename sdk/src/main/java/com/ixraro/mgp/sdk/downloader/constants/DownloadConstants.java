/*
 * Holds the numeric download states kept in DownloadAppInfo and the database, a handler message
 * code, and tunable limits for downloading.
 */
package com.ixraro.mgp.sdk.downloader.constants;

/**
 * 
 * @ClassName: DownloadConstants
 * @Description: 专用于下载相关的常量
 */
public class DownloadConstants {
    /**
     * Codes run from 0 to 9 and are stored as integers in _app_download_status, so existing values
     * must keep their numbers.
     */
    public static class DownloadState {
        // 没有开始状态
        public static final int NOTSTART = 0;
        // 等待下载
        public static final int WAITING = 1;
        // 正在下载
        public static final int DOWNLOADING = 2;
        // 下载暂停
        public static final int PAUSE = 3;
        // 可以恢复下载
        public static final int RESUME = 4;
        // 下载完成
        public static final int FINISHED = 5;
        // 已安装
        public static final int INSTALLED = 6;
        // 已安装，需要更新状态
        public static final int UPDATABLE = 7;
        // 下载失败
        public static final int FAILED = 8;
        // 已卸载
        public static final int UNINSTALLED = 9;
    }

    public static class DownloadHandlerMsg {
        public static final int NOTIFY_PROGRESSBAR_INCREASE = 1;
    }

    /**
     * These limits are public static and not final, so any code can change them at run time.
     */
    public static int MAX_DOWNLOADING_THREAD = 2;
    public static String UNFINISHED_SUFFIX = ".temp";
    // 默认下载存储文件夹
    public static String DEFAULT_STORAGE_FOLDER = "CYMGDownloads";
    // 用于对比SD卡空间的最小值
    public static int MIN_SDCARD_SIZE = 1048576;
    // 用于对比手机内存的最小值
    public static int MIN_ROM_SIZE = 1048576;
}
