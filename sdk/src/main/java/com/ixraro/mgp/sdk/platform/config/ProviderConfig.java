/*
 * Fetches the mode and log settings by calling the "config" method on a content provider. When the
 * call fails or no bundle comes back, it falls back to mode 0 with logging off. Both values are
 * fixed at construction.
 */
package com.ixraro.mgp.sdk.platform.config;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.api.code.Mode;

/**
 * 通过contentprovider 获取 mode 与 log 配置
 */
public class ProviderConfig {

    private static Bundle contentBundle(Context context){
        try{
            Uri uri = Uri.parse("content://com.ixraro.mgp.packager.provider.ConfigProvider");
            ContentResolver resolver = context.getContentResolver();
            // Any failure, such as the provider not being installed, is turned into a null bundle,
            // which the constructor maps to the defaults.
            return resolver.call(uri, "config", "", null);
        }catch (Exception e){
            return null;
        }
    }

    private final Mode mode;
    private final boolean log;

    public ProviderConfig(Context context){
        Bundle bundle = contentBundle(context);
        // A bundle without these keys also gives the defaults of 0 and false.
        int modeInt = null==bundle?0:bundle.getInt("mode",0);
        this.mode = Mode.valueOf(modeInt);
        this.log = (null!=bundle && bundle.getBoolean("log",false));
    }

    public Mode getMode(){
        return this.mode;
    }

    public boolean isLog(){
        return this.log;
    }
}
