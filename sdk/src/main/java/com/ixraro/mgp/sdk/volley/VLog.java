/*
 * Debug logging for network requests: messages reach Android's log under TAG only while DEBUG is
 * true. Both values are static, so one setting applies to every caller in the process.
 */
package com.ixraro.mgp.sdk.volley;

import android.util.Log;

/**
 * 网络请求日志：DEBUG与TAG由Volley.configNetwork设置
 */
public class VLog {
	public static String TAG = "Volley";
	public static boolean DEBUG = false;

	public static void debug(boolean debug) {
		DEBUG = debug;
	}

	public static void setTag(String tag) {
		TAG = tag;
	}

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
