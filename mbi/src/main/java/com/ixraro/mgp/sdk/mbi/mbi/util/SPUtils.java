/*
 * Keeps two string markers, directory creation and activation, in the private MBI_SP preferences
 * file, which SystemUtils also uses for the device id.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    /**
     * Package-private so SystemUtils opens the same file.
     */
    static final String SP_NAME = "MBI_SP";
    private static final String KEY_CREATE_DIR = "createDir";
    private static final String KEY_ACTIVE = "active";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getCreateDirSP(Context context) {
        // null means the marker was never set.
        return sp(context).getString(KEY_CREATE_DIR, null);
    }

    public static void setCreateDirSP(Context context, String value) {
        // commit writes synchronously, so the marker is on disk before this returns, blocking the
        // caller meanwhile.
        sp(context).edit().putString(KEY_CREATE_DIR, value).commit();
    }

    public static String getActiveSP(Context context) {
        return sp(context).getString(KEY_ACTIVE, null);
    }

    public static void setActiveSP(Context context, String value) {
        sp(context).edit().putString(KEY_ACTIVE, value).commit();
    }
}
