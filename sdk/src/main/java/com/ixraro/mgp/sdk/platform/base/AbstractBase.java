/*
 * Base entry point for a channel or plugin. The final onAppCreate stores the Application,
 * PlatformConfig and GameInfo, and the final onCreate stores the Activity; each then calls its
 * abstract no-argument hook, so subclasses can use the getters inside those hooks. The getters
 * return null until the matching lifecycle call has run.
 */
package com.ixraro.mgp.sdk.platform.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

/**
 * <p>渠道或插件入口
 * <p>扩展方法只需重写所需方法
 **/

public abstract class AbstractBase implements TemplateInterface {

    private PlatformConfig config;
    private Application application;
    private Activity activity;
    private GameInfo gameInfo;

    public AbstractBase() {
    }

    /**
     * The default is the fully qualified runtime class name, so each subclass reports its own name
     * without overriding this.
     */
    public String name() {
        return getClass().getName();
    }

    @Override
    public final void onAppCreate(Application application, PlatformConfig config, GameInfo gameInfo) {
        this.application = application;
        this.config = config;
        this.gameInfo = gameInfo;
        onAppCreate();
    }

    protected abstract void onAppCreate();

    @Override
    public void onTerminate() {
    }

    @Override
    public final void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        onCreate(savedInstanceState);
    }

    protected abstract void onCreate(Bundle savedInstanceState);

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public PlatformConfig getConfig() {
        return config;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }
}
