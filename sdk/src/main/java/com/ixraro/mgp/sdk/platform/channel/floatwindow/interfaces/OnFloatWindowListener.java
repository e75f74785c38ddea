package com.ixraro.mgp.sdk.platform.channel.floatwindow.interfaces;

/**
 * 悬浮窗菜单按钮回调
 */
public interface OnFloatWindowListener {

    /**
     * 注销帐号
     */
    void onLogout();

    /**
     * 切换帐号
     */
    void onSwitchUser();

    /**
     * 自检结果
     */
    void onTestResult();
}
