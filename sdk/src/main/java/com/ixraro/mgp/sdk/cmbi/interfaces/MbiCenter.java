/*
 * Static entry point that passes init to the MbiImpl singleton, sets debug logging, then empties
 * the "cymgdeviceid" system setting if it holds a value.
 */
package com.ixraro.mgp.sdk.cmbi.interfaces;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ixraro.mgp.sdk.cmbi.impl.MbiImpl;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

/**
 * MGP SDK MBI 上行
 */
public class MbiCenter {

    private static Mbiable mbiable = MbiImpl.getInstance();

    public static void init(Context context, boolean log, String appkey, String cmbiId, String gameVersionName, String sdkVersionName, String deviceId) {
        mbiable.init(context, appkey, cmbiId, gameVersionName, sdkVersionName, deviceId);
        // Set after init, so log calls made during init, such as the device id line, follow
        // whatever setting was in effect before.
        MbiLog.setDebugLog(log);
        // Any exception here, such as a SecurityException when the app may not write system
        // settings, is printed and ignored so init still completes.
        try{
            String key = "cymgdeviceid";
            String mgpID = Settings.System.getString(context.getContentResolver(), key);
            if(!TextUtils.isEmpty(mgpID)){
                Log.e("cmbi","device id clean");
                Settings.System.putString(context.getContentResolver(), key, "");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The same object that MbiImpl.getInstance returns.
     */
    public static Mbiable getInstance(){
        return mbiable;
    }
}
