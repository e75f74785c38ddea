/*
 * Two device helpers: one finds a process name by pid among the running app processes, the other
 * keeps a device id in a file under the app's private files directory so it persists.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class SystemUtils {

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the service or its process list is missing, or when no running process
        // has this pid.
        if (null == am || null == am.getRunningAppProcesses()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 设备id：读取已保存的文件，没有则随机生成"cyou"+UUID并写回文件，同一设备同一appKey保持不变
     */
    public static String getLocalDeviceId(Context context, String appKey) {
        // One file per appKey, so each app key on the same device gets its own id.
        File deviceIdFile = new File(context.getFilesDir(), "IxraRo" + File.separator + appKey + File.separator + "deviceId");
        try {
            if (deviceIdFile.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(deviceIdFile));
                String deviceId = reader.readLine();
                reader.close();
                // An empty first line counts as missing, and a new id overwrites the file.
                if (null != deviceId && deviceId.length() > 0) {
                    return deviceId;
                }
            }
            // A random UUID without its four hyphens is 32 hex digits, so the id is a fixed
            // four-letter prefix plus those digits, 36 characters in all.
            String deviceId = "cyou" + UUID.randomUUID().toString().replaceAll("\\-", "");
            deviceIdFile.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(deviceIdFile);
            writer.write(deviceId);
            writer.close();
            return deviceId;
        } catch (IOException e) {
            PlatformLog.e(e);
            // Any read or write failure returns null, so callers must handle a missing id.
            return null;
        }
    }
}
