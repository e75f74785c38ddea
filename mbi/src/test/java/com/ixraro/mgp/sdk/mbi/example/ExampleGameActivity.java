/*
 * Shows the host's order of calls: set the activity, log directory name and SDK version on the
 * MBIServiceManager singleton before its onCreate, and call its onDestroy before the activity's
 * own.
 */
package com.ixraro.mgp.sdk.mbi.example;

import android.app.Activity;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.mbi.manager.MBIServiceManager;

/**
 * Example: a game's activity starting the analytics service (the host's part only).
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MBIServiceManager manager = MBIServiceManager.getInstance();
        manager.setActivity(this);
        // Logs then go under a directory named "example" instead of the package name.
        manager.setLogDirName("example");
        manager.setSdkVersion("1.0");
        manager.onCreate();
    }

    @Override
    protected void onDestroy() {
        MBIServiceManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
