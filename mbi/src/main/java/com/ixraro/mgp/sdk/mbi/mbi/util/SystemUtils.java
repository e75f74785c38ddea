/*
 * Provides a per-install device id kept in the MBI_SP preferences, and tells whether this app's
 * process is in the foreground.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

public class SystemUtils {

    /**
     * 设备id：首次随机生成"cyou"+UUID并保存，之后不变
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SPUtils.SP_NAME, Context.MODE_PRIVATE);
        String deviceId = sp.getString("deviceId", null);
        // A missing or empty id creates a new one: "cyou" plus the 32 hex digits of a random UUID
        // with its four dashes removed, 36 characters in all.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "cyou" + UUID.randomUUID().toString().replaceAll("\\-", "");
            // Saved right away so later calls return the same id; clearing app data drops it and a
            // new one is made.
            sp.edit().putString("deviceId", deviceId).commit();
        }
        return deviceId;
    }

    /**
     * 本应用的进程是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or process list counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = null == am ? null : am.getRunningAppProcesses();
        if (null == processes) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package is checked, and only
            // IMPORTANCE_FOREGROUND counts; visible or service importance returns false.
            if (packageName.equals(info.processName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
