package com.ixraro.mgp.sdk.platform.utils;

import android.util.Log;

/**
 * d/e print only when the debug flag is set; dd/ee always print.
 */
public class PlatformLog {

    public static final String TAG = "PlatformGame";
    private static boolean debugLog = false;

    public static void setDebugLog(boolean debugLog) {
        PlatformLog.debugLog = debugLog;
    }

    public static void d(String log) {
        if (debugLog) {
            Log.d(TAG, log);
        }
    }

    public static void e(String log) {
        if (debugLog) {
            Log.e(TAG, log);
        }
    }

    public static void e(Throwable e) {
        if (debugLog) {
            e.printStackTrace();
        }
    }

    public static void dd(String log) {
        Log.d(TAG, log);
    }

    public static void ee(String log) {
        Log.e(TAG, log);
    }

    public static void ee(String tag, String log) {
        Log.e(tag, log);
    }

    public static void ee(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
