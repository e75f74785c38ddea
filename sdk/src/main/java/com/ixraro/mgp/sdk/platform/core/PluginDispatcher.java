/*
 * Fans app, activity and game events out, in list order, to one shared list of plugins. The list
 * holds a hot-update plugin and a main channel loaded by class name at construction, then plugins
 * from addPlugin and the log-collection plugin appended in onAppCreate, each in the order it was
 * added. getSingleton builds the single instance, so all callers share that list and the stored
 * activity. A second, keyed map holds plugins that get no broadcasts and are reached only by
 * suffix match in currencyReqMet. getCmbiPlugin returns null until onAppCreate has run, and
 * getActivity returns null until onCreate has run.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.base.AbstractBase;
import com.ixraro.mgp.sdk.platform.base.AbstractChannel;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.plugin.AbstractCurrencyPlugin;
import com.ixraro.mgp.sdk.platform.plugin.AbstractReinforcePlugin;
import com.ixraro.mgp.sdk.platform.plugin.CmbiPlugin;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件代理类
 */
public class PluginDispatcher {

    /**
     * Broadcast targets in call order; a plugin is listed once per add, so adding the same object
     * twice makes it receive every event twice.
     */
    private List<AbstractBase> mAbstractBases = new ArrayList<>();
    /**
     * Plugins used only by currencyReqMet; they are not in mAbstractBases and so get no lifecycle
     * or game events unless also added there, and a repeated key replaces the earlier plugin.
     */
    private Map<String,AbstractBase> mapAbstractBasesPlagin = new HashMap<>();

    /**
     * volatile so the double-checked lock in getSingleton never gives another thread a partly
     * built instance.
     */
    private static volatile PluginDispatcher mPluginDispatcher;

    /** 主渠道对象  */
    private AbstractChannel mChannel;

    /**
     * Returns the activity from the most recent onCreate, or null before the first one.
     */
    public Activity getActivity() {
        return activity;
    }

    private Activity activity;

    /**
     * 热更
     */
    private AbstractReinforcePlugin mReinforcePlugin;

    /**
     * Holds the plugin last matched by currencyReqMet; null until a match occurs.
     */
    private AbstractCurrencyPlugin mCurrencyPlugin;
    /**
     * Created in onAppCreate, null before it.
     */
    private CmbiPlugin mCmbiPlugin;

    /**
     * A missing class or failed cast only logs, leaving that field null and keeping it out of the
     * broadcast list; the hot-update plugin is added first, so it gets every event before the
     * channel.
     */
    private PluginDispatcher(Context context) {

        try {
            // 尝试获取热更渠道
            Class<?> cls = Class.forName("com.ixraro.mgp.sdk.platform.plugin.ReinforcePlugin");
            mReinforcePlugin = (AbstractReinforcePlugin) cls.newInstance();
            // Attaches the context from the first getSingleton call; attachBaseContext can later
            // pass a newer one.
            mReinforcePlugin.attachBaseContext(context);
            mAbstractBases.add(mReinforcePlugin);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.ee("Not Init Reinforce Plugin");
        }

        try {
            // 实例化主渠道
            Class<?> cls = Class.forName("com.ixraro.mgp.sdk.platform.channel.ChannelImpl");
            mChannel = (AbstractChannel) cls.newInstance();
            mAbstractBases.add(mChannel);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("Platform实例化失败");
        }
    }

    /**
     * 获取PluginDispatcher实例
     * @param context 上下文
     * @return 实例
     */
    public static PluginDispatcher getSingleton(Context context) {
        // Only the first call's context is used; later calls get the same instance whatever
        // context they pass.
        if (mPluginDispatcher == null) {
            synchronized (PluginDispatcher.class) {
                if (mPluginDispatcher == null) {
                    mPluginDispatcher = new PluginDispatcher(context);
                }
            }
        }
        return mPluginDispatcher;
    }

    /**
     * 添加到子渠道列表中
     * @param abstractBase 子渠道
     */
    public void addPlugin(AbstractBase abstractBase) {
        // Appends to the broadcast list, so the plugin gets only events dispatched after this
        // call; added after onAppCreate, for example, it never receives onAppCreate.
        mAbstractBases.add(abstractBase);
    }

    /**
     * 根据插件名称，保存插件对象
     */
    public  void addPlugin(String pluginkey , AbstractBase abstractBase){
        mapAbstractBasesPlagin.put(pluginkey,abstractBase);
    }

    /**
     * 返回主渠道对象
     */
    public AbstractChannel getChannel() {
        return mChannel;
    }

    /**
     * @return 热更
     */
    public AbstractReinforcePlugin getReinforcePlugin() {
        return mReinforcePlugin;
    }

    public AbstractCurrencyPlugin getmCurrencyPlugin() {
        return mCurrencyPlugin;
    }

    public CmbiPlugin getCmbiPlugin() {
        return mCmbiPlugin;
    }

    /**
     * Forwards to the hot-update plugin only; the channel and the other plugins don't receive this
     * call.
     */
    public void attachBaseContext(Context context) {
        if (null != mReinforcePlugin) {
            mReinforcePlugin.attachBaseContext(context);
        }
    }

    public void onAppCreate(Application application, PlatformConfig config, GameInfo gameInfo) {
        //初始化日志收集系统
        mCmbiPlugin = new CmbiPlugin(application,config);
        mCmbiPlugin.startLog();

        // Appended after every plugin already listed, so it receives this onAppCreate last.
        mAbstractBases.add(mCmbiPlugin);    //添加日志收集

        // Each broadcast calls a plugin and then logs its name; an exception thrown by one plugin
        // propagates out and the plugins after it in the list are skipped.
        for (AbstractBase platform : mAbstractBases) {
            platform.onAppCreate(application, config, gameInfo);
            PlatformLog.d("onAppCreate:" + platform.name());
        }
    }

    public void onTerminate() {
        for (AbstractBase platform : mAbstractBases) {
            platform.onTerminate();
            PlatformLog.dd("onTerminate:" + platform.name());
        }

    }

    public void onStart() {
        for (AbstractBase platform : mAbstractBases) {
            platform.onStart();
            PlatformLog.d("onStart:" + platform.name());
        }
    }
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Stored before the fan-out so plugins can read it through getActivity during their own
        // onCreate.
        this.activity = activity;
        for (AbstractBase platform : mAbstractBases) {
            platform.onCreate(activity, savedInstanceState);
            PlatformLog.d("onCreate:" + platform.name());
        }
    }

    public void onRestart() {
        for (AbstractBase platform : mAbstractBases) {
            platform.onRestart();
            PlatformLog.d("onRestart:" + platform.name());
        }
    }

    public void onResume() {
        for (AbstractBase platform : mAbstractBases) {
            platform.onResume();
            PlatformLog.d("onResume:" + platform.name());
        }
    }

    public void onPause() {
        for (AbstractBase platform : mAbstractBases) {
            platform.onPause();
            PlatformLog.d("onPause:" + platform.name());
        }
    }

    public void onStop() {
        for (AbstractBase platform : mAbstractBases)  {
            platform.onStop();
            PlatformLog.d("onStop:" + platform.name());
        }
    }

    public void onDestroy() {
        for (AbstractBase platform : mAbstractBases) {
            platform.onDestroy();
            PlatformLog.d("onDestroy:" + platform.name());
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AbstractBase platform : mAbstractBases) {
            platform.onActivityResult(requestCode, resultCode, data);
            PlatformLog.d("onActivityResult:" + platform.name());
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (AbstractBase platform : mAbstractBases)  {
            platform.onConfigurationChanged(newConfig);
            PlatformLog.d("onConfigurationChanged:" + platform.name());
        }
    }

    public void onNewIntent(Intent intent) {
        for (AbstractBase platform : mAbstractBases){
            platform.onNewIntent(intent);
            PlatformLog.d("onNewIntent:" + platform.name());
        }
    }
    public void onSaveInstanceState(Bundle outState) {
        for (AbstractBase platform : mAbstractBases) {
            platform.onSaveInstanceState(outState);
            PlatformLog.d("onSaveInstanceState:" + platform.name());
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (AbstractBase platform : mAbstractBases) {
            platform.onRestoreInstanceState(savedInstanceState);
            PlatformLog.d("onRestoreInstanceState:" + platform.name());
        }
    }

    public void login() {
        for (AbstractBase platform : mAbstractBases) {
            platform.login();
            PlatformLog.d("login:" + platform.name());
        }
    }

    public void currencyReqMet(String pluginid,String methodname, String... args){
        PlatformLog.d("disPatcher currencyReqMet 执行");
        // HashMap key order is unspecified, so when several keys end with pluginid the one chosen
        // is not fixed; the loop stops at the first match. Example: keys "a.pay" and "pay" both
        // match pluginid "pay". An empty pluginid matches any key, and with no match nothing is
        // called and mCurrencyPlugin keeps its old value.
        for (String key :  mapAbstractBasesPlagin.keySet()) {
            if(key.endsWith(pluginid)){
                PlatformLog.d("disPatcher pluginid 匹配成功"+pluginid);
                // The matched plugin must be an AbstractCurrencyPlugin or the cast throws
                // ClassCastException; it is kept so getmCurrencyPlugin returns it.
                mCurrencyPlugin = (AbstractCurrencyPlugin) mapAbstractBasesPlagin.get(key);
                mCurrencyPlugin.currencyReqMet(methodname,args);
                PlatformLog.d("请求插件" + pluginid + "存在成功匹配");
                break;
            }
        }
    }

    /**
     * 扫码
     */
    public void showBindingView() {
        for (AbstractBase platform : mAbstractBases) {
            platform.showBindingView();
            // Logged under the label "authention", not the method name.
            PlatformLog.d("authention:" + platform.name());
        }
    }

    /**
     * token验证结果
     */
    public void isAuthention() {
        for (AbstractBase platform : mAbstractBases) {
            platform.isAuthention();
            PlatformLog.d("isAuthention:" + platform.name());
        }
    }

    /**
     * 其他渠道验证结果
     */
    public void otherVerify(boolean otherIsAuth, String cyid, String cysid) {
        for (AbstractBase platform : mAbstractBases) {
            platform.otherVerify(otherIsAuth, cyid, cysid);
            // Logged under the isAuthention label, the same as isAuthention itself.
            PlatformLog.d("isAuthention:" + platform.name());
        }
    }

    /**
     * 验证状态
     *
     */
    public void tokenVerify(boolean result) {
        for (AbstractBase platform : mAbstractBases) {
            platform.tokenVerify(result);
            PlatformLog.d("tokenVerify:" + platform.name());
        }
    }

    public void enterServer() {
        for (AbstractBase platform : mAbstractBases) {
            platform.enterServer();
            PlatformLog.d("enterServer:" + platform.name());
        }
    }

    public void gameStarted() {
        for (AbstractBase platform : mAbstractBases) {
            platform.gameStarted();
            PlatformLog.d("gameStarted:" + platform.name());
        }
    }

    public void pay(String orderId, Goods goods) {
        for (AbstractBase platform : mAbstractBases) {
            platform.pay(orderId, goods);
            PlatformLog.d("pay:" + platform.name());
        }
    }

    public void logout() {
        for (AbstractBase platform : mAbstractBases) {
            platform.logout();
            PlatformLog.d("logout:" + platform.name());
        }
    }

    public void exit() {
        for (AbstractBase platform : mAbstractBases) {
            platform.exit();
            PlatformLog.d("exit:" + platform.name());
        }
    }

    /**
     * 切换账号处理
     */
    public void switchUser() {
        for (AbstractBase platform : mAbstractBases) {
            platform.switchUser();
            PlatformLog.d("switchUser:" + platform.name());
        }
    }

    /**
     * 通用渠道：用户中心
     */
    public void userCenter() {
        for (AbstractBase platform : mAbstractBases) {
            platform.userCenter();
            PlatformLog.d("userCenter:" + platform.name());
        }
    }

    public void serviceCenter() {
        for (AbstractBase platform : mAbstractBases) {
            platform.serviceCenter();
            PlatformLog.d("serviceCenter:" + platform.name());
        }
    }


    public void roleUpgrade() {
        for (AbstractBase platform : mAbstractBases) {
            platform.roleUpgrade();
            PlatformLog.d("roleUpgrade:" + platform.name());
        }
    }

    public void roleCreate() {
        for (AbstractBase platform : mAbstractBases) {
            platform.roleCreate();
            PlatformLog.d("roleCreate:" + platform.name());
        }
    }

    public void replaceOrder() {
        for (AbstractBase platform : mAbstractBases) {
            platform.replaceOrder();
            PlatformLog.d("replaceOrder:" + platform.name());
        }
    }

    /**
     * 查询FPS
     */
    public void fps(int fps) {
        for (AbstractBase platform : mAbstractBases) {
            platform.fps(fps);
            PlatformLog.d("fps:" + platform.name());
        }
    }

    /**
     * 日志收集
     */
    public void gameEventLog(String eventId){
        for (AbstractBase platform : mAbstractBases) {
            // Forwards to each plugin's gameEvent method.
            platform.gameEvent(eventId);
            PlatformLog.d("gameEventLog:" + platform.name());
        }
    }


    /**
     * Finishes the activity held by the main channel, not the one stored by onCreate, so the
     * channel must have been instantiated.
     */
    public void killGame() {
        mChannel.getActivity().finish();
    }

    /**
     * 渠道扩展api
     */
    public void channelExtend(String channelId, String json) {
        // Every plugin receives the call whatever channelId holds; the dispatcher itself does no
        // filtering by id.
        for (AbstractBase platform : mAbstractBases) {
            platform.channelExtend(channelId, json);
            PlatformLog.d("channelExtend:" + platform.name());
        }
    }

}
