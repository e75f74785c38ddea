package com.ixraro.mgp.sdk.platform.plugin.interfaces;

/**
 * Mbi 上报接口
 */
public interface Cmbi {
    /**
     * 打开即上报日志
     */
    void startLog();

    /**
     * 登录按钮上报
     */
    void loginBtnLog();

    /**
     * 用户登录成功后上报日志
     *
     * @param gameUid     登录返回的gameUid
     * @param loginType   登录的方式
     * @param accountName 用户请求登录时传递的accountName
     */
    void loginLog(String gameUid, int loginType, String accountName);

    /**
     * 充值按钮上报
     *
     * @param payType   支付类型
     * @param roleUid   游戏服务器提供的角色ID
     * @param roleLevel 角色等级
     * @param orderNo   游戏提供的订单号
     */
    void payBtnLog(int payType, String roleUid, int roleLevel, String orderNo);

    /**
     * 点击注册按钮上报
     */
    void registerBtnLog();

    /**
     * 用户注册时上报
     *
     * @param accountName 用户请求注册时传递的accountName
     */
    void registerLog(String accountName);

    /**
     * 游戏崩溃上报
     *
     * @param description   具体的报错信息
     * @param interfaceName 调用的哪个接口发生的问题（例：pay()）
     */
    void crashError(String description, String interfaceName);
}
