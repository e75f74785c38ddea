/*
 * dd and the one-argument ee use CYLog's TAG, while ee(String, String) takes the caller's tag.
 * ee(Throwable) writes the full stack trace as one error entry.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.util.Log;

import com.ixraro.mgp.sdk.platform.channel.utils.CYLog;

/**
 * CYLog (d/e print only when the debug flag is set) plus dd/ee, which always print.
 */
public class PlatformLog extends CYLog {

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
