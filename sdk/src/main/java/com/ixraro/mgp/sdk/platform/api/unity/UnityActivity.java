/*
 * Unity host activity that drives the SDK lifecycle the same way GameActivity does and also relays
 * SDK results back into Unity. onCreate installs an OnResultCallback in GameBridge before starting
 * the SDK lifecycle. Each result string is then sent with UnityPlayer.UnitySendMessage to the
 * method named onCommonResult on the Unity object named cysdk_cb_obj. Hooks call the framework
 * first and the SDK second, except onDestroy.
 */
package com.ixraro.mgp.sdk.platform.api.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityActivity extends UnityPlayerActivity {

    /**
     * UnitySendMessage finds its target by this exact GameObject name, and by the method name
     * passed with it, so the Unity scene must contain an object with this name whose script
     * defines that method.
     */
    public static final String CALLBACK_OBJ_NAME = "cysdk_cb_obj";
    public static final String CB_COMMON_RESULT = "onCommonResult";

    public void sendCallback(String callbackResult) {
        sendCallback(CB_COMMON_RESULT, callbackResult);
    }

    public void sendCallback(String cbName, String callbackResult){
        // A null result reaches Unity as an empty string, so the Unity handler cannot tell a null
        // result from an empty one.
        if (callbackResult == null) {
            callbackResult = "";
        }
        UnityPlayer.UnitySendMessage(CALLBACK_OBJ_NAME, cbName, callbackResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before lifecycle().onCreate, so it is already in place when the game calls
        // GameBridge.initSDK. Each recreation of the activity installs a new callback bound to the
        // new instance, because the anonymous class captures this activity.
        GameBridge.setCallback(new OnResultCallback() {
            @Override
            public void onResult(String result) {
                sendCallback(result);
            }
        });
        PlatformGame.lifecycle().onCreate(this,savedInstanceState);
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
        // As in GameActivity, super is never called, so the back key does not finish the activity
        // by itself. Leaving always goes through the SDK exit flow.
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
        // SDK teardown comes before super.onDestroy(), the same order as GameActivity.
        PlatformGame.lifecycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        PlatformGame.lifecycle().onActivityResult(requestCode,resultCode,data);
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
        PlatformGame.lifecycle().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PlatformGame.lifecycle().onRestoreInstanceState(savedInstanceState);
    }

}
