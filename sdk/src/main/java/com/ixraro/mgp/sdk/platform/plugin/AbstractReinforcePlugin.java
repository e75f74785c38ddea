/*
 * Abstract plugin contract whose subclasses hook the Application's attach and creation steps and
 * return an asset's plaintext JSON by asset name. Any failure in securityJson reaches the caller
 * as a checked exception.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.content.Context;

import com.ixraro.mgp.sdk.platform.base.AbstractPlugin;

/**
 * 加固插件：由PluginDispatcher按名称加载（可选），提供受保护的资源内容
 */
public abstract class AbstractReinforcePlugin extends AbstractPlugin {

    public abstract void attachBaseContext(Context context);

    public abstract void initReinforce(Application application);

    /**
     * @return 资源文件的明文JSON
     */
    public abstract String securityJson(String assetName) throws Exception;
}
