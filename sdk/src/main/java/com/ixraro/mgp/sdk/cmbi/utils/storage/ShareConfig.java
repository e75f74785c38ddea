/*
 * Wraps one named SharedPreferences file and reads booleans and longs with defaults. Writes use
 * commit, which saves synchronously on the calling thread.
 */
package com.ixraro.mgp.sdk.cmbi.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareConfig {

	private final SharedPreferences sp;

	public ShareConfig(Context context, String name, int mode) {
		sp = context.getSharedPreferences(name, mode);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void commitBoolean(String key, boolean value) {
		// The commit result is not returned, so the caller cannot see whether the write reached
		// storage.
		sp.edit().putBoolean(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void commitLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}
}
