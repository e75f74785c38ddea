/*
 * Thin wrapper over one named SharedPreferences file that stores and reads long values.
 */
package com.ixraro.mgp.sdk.volley.core.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取
 */
public class ShareConfig {
	private final SharedPreferences preferences;

	public ShareConfig(Context context, String name, int mode) {
		preferences = context.getSharedPreferences(name, mode);
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void commitLong(String key, long value) {
		// commit() writes synchronously and blocks the calling thread until the value is saved.
		preferences.edit().putLong(key, value).commit();
	}
}
