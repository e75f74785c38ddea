/*
 * Reads the active network through ConnectivityManager to tell whether the device is connected,
 * and whether by Wi-Fi or another link.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which both callers treat as not connected.
        return null == cm ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return null != info && info.isConnected();
    }

    /**
     * @return "wifi"、"mobile"，无网络为"none"（与cmbi相同）
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (null == info || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, Ethernet included, reports as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
