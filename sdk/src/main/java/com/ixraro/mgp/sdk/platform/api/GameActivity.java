/*
 * Base Android activity for games that forwards every lifecycle, activity-result, configuration,
 * new-intent and saved-state callback to the object returned by PlatformGame.lifecycle(), and
 * sends the back key into PlatformGame.game().exit(). Most hooks call the framework first and the
 * SDK second. onDestroy reverses that order so the SDK runs while the activity is still intact.
 */
package com.ixraro.mgp.sdk.platform.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.PlatformGame;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this activity together with the saved state, which is null on a fresh launch and
        // non-null when the activity is recreated.
        PlatformGame.lifecycle().onCreate(this, savedInstanceState);
    }

    /**
     * 在游戏集成时,游戏必须重写该方法用于退出游戏
     */
    public void exit(){
        PlatformGame.game().exit();
    }

    /**
     * 返回键触发退出游戏
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the framework never finishes the activity on its
        // own here. A subclass that overrides exit() therefore decides what the back key does.
        exit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformGame.lifecycle().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformGame.lifecycle().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformGame.lifecycle().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformGame.lifecycle().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformGame.lifecycle().onStop();
    }

    @Override
    protected void onDestroy() {
        // SDK teardown runs before super.onDestroy(), the reverse of the other hooks, so the SDK
        // still gets the activity before the framework destroys it.
        PlatformGame.lifecycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformGame.lifecycle().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformGame.lifecycle().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformGame.lifecycle().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super has written the framework's own state into outState, so the SDK can add
        // its entries to the same bundle.
        PlatformGame.lifecycle().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PlatformGame.lifecycle().onRestoreInstanceState(savedInstanceState);
    }

}
