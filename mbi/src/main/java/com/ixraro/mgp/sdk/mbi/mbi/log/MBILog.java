/*
 * Singleton wrapper over Android logging under the tag "MBI". Every call does nothing unless
 * MBIServiceManager.isDebug is true at the moment of the call, so the flag can change at runtime.
 */
package com.ixraro.mgp.sdk.mbi.mbi.log;

import android.util.Log;

import com.ixraro.mgp.sdk.mbi.mbi.manager.MBIServiceManager;

/**
 * 仅在MBIServiceManager.isDebug为true时打印
 */
public class MBILog {
    private static final String TAG = "MBI";
    private static final MBILog instance = new MBILog();

    public static MBILog getInstance() {
        return instance;
    }

    public void d(String log) {
        if (MBIServiceManager.isDebug) {
            Log.d(TAG, log);
        }
    }

    public void e(String log) {
        if (MBIServiceManager.isDebug) {
            Log.e(TAG, log);
        }
    }

    /**
     * Logs the whole stack trace as a single error entry.
     */
    public void e(Throwable e) {
        if (MBIServiceManager.isDebug) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
