/*
 * Splash activity that shows up to three images chosen by screen orientation, each for two
 * seconds, then launches the game activity and finishes. A Handler drives the sequence: message 0
 * shows the next image, and message 1 launches the game. The static isLaunched flag makes a later
 * creation in the same process skip the splash; it forwards its intent to the platform lifecycle's
 * onNewIntent and finishes.
 */
package com.ixraro.mgp.sdk.platform.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>闪屏（可设置多张图片）
 **/

public class BaseLaunchActivity extends Activity {

    /**
     * This list is static and filled in onCreate. switchImage removes each id as it is shown, so
     * the list is empty once the sequence completes.
     */
    private static List<Integer> splash = new ArrayList<>();
    /**
     * The flag is static and never reset, so it stays true for the rest of the process after the
     * first full onCreate.
     */
    private static boolean isLaunched = false;
    private ImageView imageView;
    private Handler handler;
    /**
     * This is the display time of each image in milliseconds, and it is also the delay before the
     * game launches after the last image.
     */
    private static final int TIME = 2000;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // An instance that is not the task root but was started as the launcher MAIN entry joins a
        // task that already has activities. It finishes at once instead of starting a second
        // splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    Log.e("LaunchActivity", "Second Activity,Finish It");
                    finish();
                    return;
                }
            }
        }
        // This branch is reached on any later creation in the same process. The intent is passed
        // to onNewIntent so it is not lost, and the splash is not shown again.
        if (isLaunched) {
            Log.e("LaunchActivity", "Always Launched Activity,Finish It");
            Intent intent = getIntent();
            if (null != intent) {
                PlatformGame.lifecycle().onNewIntent(intent);
            }
            finish();
            return;
        }
        isLaunched = true;

        //按屏幕方向加载1-3张闪屏图片，不存在的图片跳过
        boolean lanscape = PlatformConfig.configLandscape(this);
        // The names tried are splash_horizontal_1..3 in landscape or splash_vertical_1..3 in
        // portrait, and an id of 0 means the resource is missing. For example, if only _1 and _3
        // exist, two ids are queued: the first shows at once, the second after 2 s, and the game
        // launches at 4 s.
        for (int i = 1; i <= 3; i++) {
            String name = lanscape ? "splash_horizontal_" + i : "splash_vertical_" + i;
            int id = ResourcesUtil.getDrawable(name);
            if (id == 0) {
                PlatformLog.ee(name + " not exist,not displayed");
            } else {
                splash.add(id);
            }
        }
        handler = new CustomHandler();

        frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        imageView.setBackgroundColor(Color.WHITE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        frameLayout.addView(imageView);
        setContentView(frameLayout);
        // This starts the sequence immediately. If no image was found, switchImage launches the
        // game on this first message.
        handler.sendEmptyMessage(0);
    }

    /**
     * Subclasses use this to place extra views above the splash image, and a view without layout
     * params is stretched to fill the frame. frameLayout is only created in onCreate, so calling
     * this before then, or after an early finish, throws NullPointerException.
     */
    protected void addFloatingLayer(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (null == layoutParams) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        frameLayout.addView(view);
    }


    private class CustomHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is only sent after the last image has been queued, so it marks the end of
            // the splash.
            if (msg.what == 1) {
                ChannelHandle.launchGameActivity(BaseLaunchActivity.this);
                finish();
            } else {
                switchImage();
            }
        }
    }

    private void switchImage() {
        if (splash.size() == 0) {//没有闪屏图片，资源不存在等，直接启动游戏界面
            ChannelHandle.launchGameActivity(this);
            finish();
        } else {
            // Images are shown in index order (1, 2, 3). The message is chosen by whether anything
            // remains, so the launch follows the last image after the same delay.
            int id = splash.remove(0);
            imageView.setImageResource(id);
            if (splash.isEmpty()) {
                handler.sendEmptyMessageDelayed(1, TIME);
            } else {
                handler.sendEmptyMessageDelayed(0, TIME);
            }
        }
    }

    /**
     * The back key is ignored, so the user cannot dismiss the splash before the game starts.
     */
    @Override
    public void onBackPressed() {
    }
}
