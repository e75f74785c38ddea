/*
 * Static log directory paths, null until MBILogManager.init fills them; writes use the NEWMBI
 * pair, while the MBI pair names the older directories.
 */
package com.ixraro.mgp.sdk.mbi.mbi.constant;

/**
 * 日志目录（绝对路径，末尾无分隔符），由MBILogManager.init填入
 */
public class MBIConstant {
    public static class DIR {
        /** 旧目录，首次启动时清除 */
        public static String LOG_PATH_MEMORY_DIR;
        public static String LOG_PATH_SDCARD_DIR;
        /** 当前写日志的目录 */
        public static String LOG_PATH_MEMORY_DIR_NEWMBI;
        public static String LOG_PATH_SDCARD_DIR_NEWMBI;
    }
}
