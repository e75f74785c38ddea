/*
 * Static logging wrapper around android.util.Log that stays silent until setDebugLog(true) is
 * called. Every method, including the stack-trace printers, checks the shared debugLog flag first,
 * and the variants without a tag argument log under the fixed TAG.
 */
package com.ixraro.mgp.sdk.platform.channel.utils;

import android.util.Log;

public class CYLog {

	public static final String TAG = "CYSDK2.0";

	/**
	 * Off by default, so nothing is logged unless the host switches it on.
	 */
	private static boolean debugLog = false;

	public static void setDebugLog(boolean debugLog) {
		CYLog.debugLog = debugLog;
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

	public static void i(String log) {
		if (debugLog) {
			Log.i(TAG, log);
		}
	}

	public static void e(Exception e) {
		if (debugLog) {
			e.printStackTrace();
		}
	}

	public static void e(Throwable e) {
		if (debugLog) {
			e.printStackTrace();
		}
	}

	public static void d(String tag, String log) {
		if (debugLog) {
			Log.d(tag, log);
		}
	}

	public static void e(String tag, String log) {
		if (debugLog) {
			Log.e(tag, log);
		}
	}

	public static void i(String tag, String log) {
		if (debugLog) {
			Log.i(tag, log);
		}
	}
}
