/*
 * Wraps android.util.Log so every message goes out under the single LOG_TAG, prefixed with the
 * caller's class name and "::". All five level methods route through one private switch. Both
 * flags are compile-time constants, so setting one to false silences every message or every stack
 * trace.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.util.Log;

public class Logger {
	public static final String LOG_TAG = "CYMGDownloader";
	// 这里统一设置是否允许打印log日志
	private static final boolean mIsLoggable = true;
	private static final boolean mIsExceptionLoggable = true;

	private String mClassSimpleName;

	public Logger(String classSimpleName) {
		mClassSimpleName = classSimpleName;
	}

	/**
	 * Only the five android.util.Log level constants print anything; any other level falls to
	 * default and is dropped.
	 */
	private void log(String logContent, int level) {
		if (!mIsLoggable)
			return;

		logContent = mClassSimpleName + "::" + logContent;
		switch (level) {
			case Log.VERBOSE: {
				Log.v(LOG_TAG, logContent);
				break;
			}
			case Log.DEBUG: {
				Log.d(LOG_TAG, logContent);
				break;
			}
			case Log.INFO: {
				Log.i(LOG_TAG, logContent);
				break;
			}
			case Log.WARN: {
				Log.w(LOG_TAG, logContent);
				break;
			}
			case Log.ERROR: {
				Log.e(LOG_TAG, logContent);
				break;
			}
			default:
				break;

		}
	}

	public void verboseLog(String logContent) {
		log(logContent, Log.VERBOSE);
	}

	public void debugLog(String logContent) {
		log(logContent, Log.DEBUG);
	}

	public void infoLog(String logContent) {
		log(logContent, Log.INFO);
	}

	public void warnLog(String logContent) {
		log(logContent, Log.WARN);
	}

	public void errorLog(String logContent) {
		log(logContent, Log.ERROR);
	}

	public void printStackTrace(Throwable e) {
		if (mIsExceptionLoggable) {
			e.printStackTrace();
		}
	}
}
