/*
 * Wraps one named SharedPreferences file for string values. commitString writes synchronously and
 * returns whether the write reached storage, so callers can detect a failure.
 */
package com.ixraro.mgp.sdk.platform.channel.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存储
 */
public class ShareConfig {

    private final SharedPreferences sp;

    public ShareConfig(Context context, String name, int mode) {
        sp = context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean commitString(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }
}
