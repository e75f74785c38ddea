/*
 * Forwards each activity lifecycle callback the game reports to the plugin dispatcher. Each method
 * makes one call of the same name with the same arguments, between start and complete debug log
 * lines. It holds no state besides the dispatcher, so call order and activity tracking are left to
 * the caller and the dispatcher. Only onCreate receives the Activity itself.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.api.LifecycleInterface;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

public class LifecycleImpl implements LifecycleInterface {

    /**
     * Fixed at construction; Core passes in its dispatcher singleton.
     */
    private final PluginDispatcher dispatcher;

    public LifecycleImpl(PluginDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }


    /**
     * The activity and saved state pass through unchanged, so a null savedInstanceState on first
     * creation reaches the dispatcher as null.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        PlatformLog.dd("onCreate() -> Start");
        dispatcher.onCreate(activity, savedInstanceState);
        PlatformLog.dd("onCreate() -> Complete");

    }

    @Override
    public void onStart() {
        PlatformLog.dd("onStart() -> Start");
        dispatcher.onStart();
        PlatformLog.dd("onStart() -> Complete");
    }

    @Override
    public void onRestart() {
        PlatformLog.dd("onRestart() -> Start");
        dispatcher.onRestart();
        PlatformLog.dd("onRestart() -> Complete");
    }


    @Override
    public void onResume() {
        PlatformLog.dd("onResume() -> Start");

        dispatcher.onResume();

        PlatformLog.dd("onResume() -> Complete");
    }

    @Override
    public void onPause() {
        PlatformLog.dd("onPause() -> Start");
        dispatcher.onPause();
        PlatformLog.dd("onPause() -> Complete");
    }

    @Override
    public void onStop() {
        PlatformLog.dd("onStop() -> Start");
        dispatcher.onStop();
        PlatformLog.dd("onStop() -> Complete");
    }

    @Override
    public void onDestroy() {
        PlatformLog.dd("onDestroy() -> Start");
        dispatcher.onDestroy();
        PlatformLog.dd("onDestroy() -> Complete");
    }


    /**
     * Request code, result code and data Intent pass through untouched; matching the request code
     * is left to the receivers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PlatformLog.dd("onActivityResult() -> Start");
        dispatcher.onActivityResult(requestCode, resultCode, data);
        PlatformLog.dd("onActivityResult() -> Complete");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PlatformLog.dd("onConfigurationChanged() -> Start");
        dispatcher.onConfigurationChanged(newConfig);
        PlatformLog.dd("onConfigurationChanged() -> Complete");
    }

    @Override
    public void onNewIntent(Intent intent) {
        PlatformLog.dd("onNewIntent() -> Start");
        dispatcher.onNewIntent(intent);
        PlatformLog.dd("onNewIntent() -> Complete");
    }

    /**
     * Forwards the same outState Bundle, so whatever the dispatcher writes into it is saved with
     * the activity.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        PlatformLog.dd("onSaveInstanceState() -> Start");
        dispatcher.onSaveInstanceState(outState);
        PlatformLog.dd("onSaveInstanceState() -> Complete");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        PlatformLog.dd("onRestoreInstanceState() -> Start");
        dispatcher.onRestoreInstanceState(savedInstanceState);
        PlatformLog.dd("onRestoreInstanceState() -> Complete");
    }


}
