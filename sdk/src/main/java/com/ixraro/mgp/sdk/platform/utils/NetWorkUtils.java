/*
 * Reports connectivity from ConnectivityManager's active network and finds a local IPv4 address by
 * listing the network interfaces. isNetworkConnected and getNetType share activeNetwork, which
 * returns null when the service or an active network is missing, and both treat null as offline.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetWorkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return null == cm ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return null != info && info.isConnected();
    }

    /**
     * @return "wifi"、"mobile"，无网络为"none"
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (null == info || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, Ethernet for example, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * @return 本机第一个非回环IPv4地址，没有则为"127.0.0.1"
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A four-byte raw address means IPv4; the first match in interface order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The error ends the search, and the loopback fallback below is returned.
            PlatformLog.e(e);
        }
        return "127.0.0.1";
    }
}
