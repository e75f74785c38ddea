/*
 * Game activity that, once created, asks the platform SDK to initialise and prints every result
 * string the SDK hands back to standard output, where a test can capture it.
 */
package com.ixraro.mgp.example;

import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.GameActivity;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;

/**
 * The game's activity: it initialises the SDK and prints each result it receives.
 */
public class ExampleGameActivity extends GameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformGame.game().initSDK(new OnResultCallback() {
            @Override
            public void onResult(String result) {
                System.out.println("game received: " + result);
            }
        });
    }
}
