/*
 * Returns the static PlatformConfig.deviceId field directly; the Context argument is not used.
 */
package com.ixraro.mgp.sdk.platform.channel.utils;

import android.content.Context;

import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

public class SystemUtils {

    /**
     * 设备id：与平台使用同一个id（PlatformConfig读取CYPlatform.json时生成）
     */
    public static String getDeviceId(Context context) {
        return PlatformConfig.deviceId;
    }
}
