/*
 * Drives SDK startup from the host Application. attachBaseContext must run first: it fetches the
 * plugin dispatcher singleton, creates the shared GameInfo and forwards the context. onAppCreate
 * then works in the main process only. It initialises the reinforce plugin and builds
 * PlatformConfig with the game, lifecycle and config facades around it. It loads the plugin
 * classes listed in config by reflection, then notifies the dispatcher, starts NetCenter and asks
 * the config to refresh its IP. The three getters return null until that main-process path has
 * built them.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixraro.mgp.sdk.platform.api.AppInterfaces;
import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.LifecycleInterface;
import com.ixraro.mgp.sdk.platform.base.AbstractBase;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.plugin.AbstractCurrencyPlugin;
import com.ixraro.mgp.sdk.platform.plugin.AbstractReinforcePlugin;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;

import org.json.JSONArray;

public class Core implements AppInterfaces {


    /**
     * 基本对象实例
     */
    private Application mApplication;


    /**
     * 配置参数信息
     */
    private PlatformConfig mConfig;

    /**
     * 插件调度器
     */
    private PluginDispatcher mDispatcher;

    /**
     * 游戏角色信息
     */
    private GameInfo mGameInfo;

    /**
     * Built in onAppCreate from the shared config, GameInfo and dispatcher, and handed out through
     * the getters below.
     */
    private GameInterface gameInterface;
    private LifecycleInterface lifecycleInterface;
    private ConfigInterface configInterface;


    /**
     * 在Application.attachBaseContext()中被调用
     */
    @Override
    public void attachBaseContext(Context context) {

        PlatformLog.dd("attachBaseContext() -> Start");

        /**
         * 初始化插件调度器
         */
        mDispatcher = PluginDispatcher.getSingleton(context);

        /***
         * 初始化游戏角色信息
         */
        if (null == mGameInfo) {
            // Created only once, so a repeated attachBaseContext keeps the existing GameInfo.
            mGameInfo = new GameInfo();
        }

        /**
         * attachBaseContext() 通知调度器
         */
        mDispatcher.attachBaseContext(context);

        PlatformLog.dd("attachBaseContext() -> Complete");
    }


    /**
     * 在Application.onCreate()中被调用
     *
     * @param application application
     */
    @Override
    public void onAppCreate(Application application) {

        this.mApplication = application;

        // Resolved from the current pid; a null name ends onAppCreate with no setup and no log.
        String processName = SystemUtils.getProcessName(this.mApplication, android.os.Process.myPid());

        if (null == processName) {
            return;
        }

        PlatformLog.dd("onAppCreate() -> Start");


        // Only the process named exactly like the package counts as main; the app's other
        // processes skip all SDK setup.
        boolean defaultProcess = processName.equals(this.mApplication.getPackageName());

        if (defaultProcess) {

            // mDispatcher comes from attachBaseContext, which must already have run. The reinforce
            // plugin is initialised before resources and config, and the same instance is passed
            // to PlatformConfig.
            AbstractReinforcePlugin reinforce = mDispatcher.getReinforcePlugin();
            if (null != reinforce) {
                reinforce.initReinforce(application);
            }


            /**
             * 初始化参数
             */
            try {
                ResourcesUtil.init(mApplication);

                mConfig = new PlatformConfig(application, reinforce);

                gameInterface = new GameImpl(application, mConfig, mGameInfo, mDispatcher);

                lifecycleInterface = new LifecycleImpl(mDispatcher);

                configInterface = new ConfigImpl(mConfig);

                // initParam runs after the facades are constructed, and the log flag is applied
                // only once the parameters are loaded.
                mConfig.initParam();

                PlatformLog.setDebugLog(mConfig.isLog());

            } catch (Exception e) {
                PlatformLog.ee(e);
                PlatformLog.ee("初始化参数失败");
                // A config that was constructed but failed later is marked failed and startup
                // continues; if construction itself failed, the process is killed.
                if (mConfig != null) {
                    mConfig.initFailed();
                } else {
                    PlatformLog.ee("初始化参数失败:PlatformConfig is null !<killProcess>");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }


            /**
             * 获取插件配置，跟随对应的插件配置加载
             */
            try {
                // The whole loop sits in one try. The first bad entry, such as an unknown class or
                // a failed cast or constructor, stops loading of the rest. Plugins already added
                // stay registered, and the error is only printed.
                JSONArray pluginClass = mConfig.getPluginParam().getJSONArray("pluginClass");

                for (int i = 0; i < pluginClass.length(); i++) {
                    String className = pluginClass.getString(i);
                    // The reinforce class name is skipped here; that plugin was fetched from the
                    // dispatcher above.
                    if (!"com.ixraro.mgp.sdk.platform.plugin.ReinforcePlugin".equals(className)) {
                        Class<?> cls = Class.forName(className);
                        //填充插件
                        PlatformLog.d("获取到插件：" + className);
                        // The class needs a public no-argument constructor and must be an
                        // AbstractBase subtype.
                        AbstractBase plugin = (AbstractBase) cls.newInstance();
                        // Each plugin is registered twice: once in the plain list and once keyed
                        // by its class name.
                        mDispatcher.addPlugin(plugin);
                        mDispatcher.addPlugin(className, plugin);


                        // Currency plugins also receive the application to set up their resources.
                        if (plugin instanceof AbstractCurrencyPlugin) {
                            ((AbstractCurrencyPlugin) plugin).initCurrencyRes(application);
                        }
                    }
                }

            } catch (Exception e) {
                //加载插件失败
                e.printStackTrace();
            }

            /**
             * onAppCreate() -> 调度器
             */
            mDispatcher.onAppCreate(application, mConfig, mGameInfo);

            /**
             * 初始化 NetCenter
             */
            NetCenter.getInstance().initialize(application, mConfig);

            /**
             * 在加载插件并实例化之后，尝试更新IP
             */
            mConfig.attemptUpdateIp();

            PlatformLog.dd("onAppCreate() -> Complete");

        } else {
            // Non-main processes only log, using the package name as tag.
            Log.e(this.mApplication.getPackageName(), "Current Process is not Application Main Process");
        }
    }


    /**
     * onTerminate 清理
     */
    @Override
    public void onTerminate() {
        PlatformLog.dd("onTerminate() -> Start");
        // Forwards teardown to the dispatcher, which attachBaseContext must have set.
        mDispatcher.onTerminate();
        PlatformLog.dd("onTerminate() -> Complete");
    }

    /**
     * Null until onAppCreate has run in the main process.
     */
    public GameInterface getGameInterface() {
        return gameInterface;
    }

    public ConfigInterface getConfigInterface() {
        return configInterface;
    }

    public LifecycleInterface getLifecycleInterface() {
        return lifecycleInterface;
    }
}
