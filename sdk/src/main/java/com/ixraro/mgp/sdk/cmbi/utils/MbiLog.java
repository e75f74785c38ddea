/*
 * Static debug logging under the tag "cmbi", silent until setDebugLog(true); errors go to
 * printStackTrace, not to Log.
 */
package com.ixraro.mgp.sdk.cmbi.utils;

import android.util.Log;

public class MbiLog {

	public static final String TAG = "cmbi";

	private static boolean debugLog = false;

	public static void setDebugLog(boolean debugLog) {
		MbiLog.debugLog = debugLog;
	}

	public static void d(String log) {
		if (debugLog) {
			Log.d(TAG, log);
		}
	}

	public static void e(Throwable e) {
		if (debugLog) {
			e.printStackTrace();
		}
	}
}
