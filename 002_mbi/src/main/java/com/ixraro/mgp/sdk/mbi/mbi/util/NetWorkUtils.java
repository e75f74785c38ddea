package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null == cm ? null : cm.getActiveNetworkInfo();
        return null != info && info.isConnected();
    }
}
