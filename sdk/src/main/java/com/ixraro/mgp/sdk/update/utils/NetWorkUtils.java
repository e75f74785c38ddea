/*
 * True only when the inherited getNetType reports a connected Wi-Fi network; offline and any other
 * type give false.
 */
package com.ixraro.mgp.sdk.update.utils;

import android.content.Context;

/**
 * platform.utils.NetWorkUtils 加上是否为WiFi
 */
public class NetWorkUtils extends com.ixraro.mgp.sdk.platform.utils.NetWorkUtils {

    public static boolean isWifiConnected(Context context) {
        return "wifi".equals(getNetType(context));
    }
}
