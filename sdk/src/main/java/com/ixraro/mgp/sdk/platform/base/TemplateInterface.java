/*
 * Contract that every channel fulfils. It groups the Application lifecycle, the Activity lifecycle
 * calls and the game-facing operations: login, binding, payment, account switching, role and
 * server events, and extension calls. AbstractBase makes the two creation methods final and adds
 * an empty onTerminate. AbstractChannel gives empty defaults for the verification, role, order,
 * fps, server, start, event and extension callbacks. A concrete channel must therefore implement
 * the remaining methods itself, such as login, pay and the other Activity callbacks.
 */
package com.ixraro.mgp.sdk.platform.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

/**
 * <p>所有渠道生命周期必须继承此模板接口方法
 **/

public interface TemplateInterface {

    /****************************APPLICATION************************************/
    /**
     * 标准Application生命周期
     */
    void onAppCreate(Application application, PlatformConfig config, GameInfo gameInfo);

    /**
     * This is the application-teardown counterpart of onAppCreate, and AbstractBase gives it an
     * empty default, so channels override it only when needed.
     */
    void onTerminate();

    /**************************** ACTIVITY ***********************************/
    /**
     * 标准Activity生命周期
     */
    void onStart();

    /**
     * 标准Activity生命周期
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * onRestart and the Activity callbacks after it have no default in AbstractBase or
     * AbstractChannel. Every non-abstract channel class must implement each of them, even if only
     * as an empty method.
     */
    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * 标准Activity onActivityResult生命周期
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 标准Activity onConfigurationChanged生命周期
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * 标准Activity onNewIntent生命周期
     */
    void onNewIntent(Intent intent);

    /**
     * 标准Activity onSaveInstanceState生命周期
     */
    void onSaveInstanceState(Bundle bundle);

    /**
     * 标准Activity onRestoreInstanceState生命周期
     */
    void onRestoreInstanceState(Bundle bundle);

    /**************************** 标准接口 ***********************************/
    /**
     * 游戏角色登录
     */
    void login();

    /**
     * 账号绑定
     */
    void showBindingView();

    /**
     * 是否绑定/实名认证，渠道需根据接口返回实现showBindingView跳转对应界面
     */
    void isAuthention();

    /**
     * 外部游戏验证登录结果，Please store channelOpenId
     */
    void otherVerify(boolean otherIsAuth, String channelOpenId, String channelTokenId);

    /**
     * token验证(静默登陆，单独封装)，Please store channelOpenId
     */
    void tokenVerify(boolean verifyState);

    /**
     * 游戏进入服务器
     */
    void enterServer();

    /**
     * 游戏启动
     */
    void gameStarted();

    /**
     * 创建订单，游戏请求支付
     */
    void pay(String appOrderId, Goods goods);

    /**
     * 退出登陆，登陆界面
     */
    void logout();

    /**
     * 弹出退出确认框
     */
    void exit();

    /**
     * 切换用户，登陆界面
     */
    void switchUser();

    /**
     * 用户中心
     */
    void userCenter();

    /**
     * 客户服务
     */
    void serviceCenter();

    /**
     * 角色升级
     */
    void roleUpgrade();

    /**
     * 角色创建
     */
    void roleCreate();

    /**
     * 支付结果验证时，替换游戏订单id为渠道订单id
     */
    void replaceOrder();

    /**
     * 帧数
     */
    void fps(int average);

    /**
     * 游戏事件触发
     */
    void gameEvent(String data);

    /**
     * 渠道扩展方法
     */
    void channelExtend(String extendId, String data);
}
