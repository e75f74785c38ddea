/*
 * Holds the SDK version written into each log line; while it is null, lines carry "0".
 */
package com.ixraro.mgp.sdk.mbi.mbi.constant;

public class CMBIConstant {
    /**
     * 写入日志的sdk版本，由MBIServiceManager.setSdkVersion设置
     */
    public static String VERSION = null;
}
