/*
 * Treats external storage as usable only when mounted read-write; MEDIA_MOUNTED_READ_ONLY counts
 * as unavailable.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.os.Environment;

public class SDCardUtils {

    /**
     * 只有MEDIA_MOUNTED算可用
     */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
