/*
 * Application-level callbacks that the host forwards: base-context attach, creation and
 * termination.
 */
package com.ixraro.mgp.sdk.platform.api;

import android.app.Application;
import android.content.Context;

/**
 * Application生命周期接口
 */
public interface AppInterfaces {

    void attachBaseContext(Context context);

    void onAppCreate(Application application);

    void onTerminate();
}
