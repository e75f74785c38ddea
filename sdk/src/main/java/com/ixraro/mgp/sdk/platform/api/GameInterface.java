package com.ixraro.mgp.sdk.platform.api;

import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.bean.Goods;

/**
 * App API 接口
 * <p/>
 * 首先调用 {@link #initSDK(OnResultCallback)} 进行初始化。
 */
public interface GameInterface {

    /**
     * 初始化SDK
     */
	void initSDK(OnResultCallback callback);

    /**
     * 登录
     */
    void login();
    /**
     * Returns nothing, like most methods here. The call itself reports no outcome.
     */
    void showBindingView();

    /**
     * 实名认证
     */
    void isAuthention();

    /**
     * Takes one verify string. GameBridge.otherVerify passes its extendsinfo argument here
     * unchanged.
     */
    void otherVerify(String verify);

    /**
     * 校验登录参数是否正确
     */
    void tokenVerify(boolean success,String otherSign,String userID,String token);

    /**
     * 进入服务器
     *
     * @param serverId     服务器id
     * @param serverName   服务器的名字
     */
    void enterServer(int serverId,String serverName);

    /**
     * 获取网关
     */
    void getHost();


    /**
     * 角色登录接口
     *
     * @param roleId            玩家角色id
     * @param roleName          玩家角色名字
     * @param roleLevel         玩家角色等级
     * @param partyName         玩家角色所在的帮派名
     * @param moneyNum          玩家拥有的游戏币数量
     * @param vipLevel          玩家所在的vip等级
     * @param roleCreateTime    玩家角色创建时间,接口调用者自定义角色此参数的格式要求，需保持一致
     */
    void gameStarted(String roleId,String roleName,int roleLevel,String partyName,int moneyNum,int vipLevel,long roleCreateTime);

    /**
     * 拉取支付时商品信息
     */
    void goodsData();

    /**
     * 角色创建接口
     *
     * @param roleId            角色id
     * @param roleName          角色名字
     * @param roleLevel         角色等级
     * @param roleCreateTime    角色创建时间,接口调用者自定义角色此参数的格式要求，需保持一致
     */
    void roleCreate(String roleId,String roleName,int roleLevel,long roleCreateTime);

    /**
     * 角色升级接口
     *
     * @param roleLevel  角色等级
     */
    void roleUpgrade(int roleLevel);

    /**
     * 补单接口
     */
    void replaceOrder();

    /**
     * 判断api开关
     */
    boolean apiAvailable(int code);
    /**
     * Overload of the api switch check that takes an ApiCode instead of a raw int code. GameBridge
     * exposes only the int form.
     */
    boolean apiAvailable(ApiCode apiCode);

    /**
     * 获取充值记录
     */
    void payHistory(int page,int pageSize);

    /**
     * 调用充值记录界面
     */
    void payHistoryView();

    /**
     * 自由定价支付接口
     *
     * @param productId      应用商品Id
     * @param productPrice   商品总价
     * @param pushInfo       接口调用者传入的用户参数信息
     * @param balance        玩家拥有的游戏币数量
     * @param vipLevel       玩家所在的vip等级
     */
    void payWilful(String productId,double productPrice,String pushInfo,int balance,int vipLevel);

    /**
     * 调用SDK内部页面进行支付
     *
     * @param productId     计费点Id
     * @param pushInfo      接口调用者传入的用户参数信息
     * @param balance       玩家拥有的游戏币数量
     * @param vipLevel      玩家所在的vip等级
     */
    void pay(String productId,String pushInfo,int balance,int vipLevel);

    /**
     * 调用SDK内部页面进行支付
     *
     *
     * @param goods         商品信息
     */
    void pay(Goods goods,int balance,int vipLevel);

    /**
     * 退出接口
     */
    void exit();

    /**
     * 登出接口
     */
    void logout();

    /**
     * 切换用户
     */
    void switchUser();

    /**
     * 用户中心页面
     */
    void userCenter();

    /**
     * 客服中心页面
     */
    void serviceCenter();

    /**
     * 游戏事件接口
     */
    void gameEvent(String eventConstant);

    /**
     * fps接口
     */
    void fps(int fps);

    /**
     * 释放游戏
     */
    void killGame();

    /**
     * sdk标准toast功能
     */
    void showToast(String msg);

    /**
     * 调用第三方插件方法
     */
    void currencyReqMet(String pluginId, String method, String... args);
    /**
     * JSON form of currencyReqMet. The plugin method's arguments travel as one JSON string instead
     * of a varargs list, and GameBridge passes the string on unchanged.
     */
    void currencyReqMetJson(String pluginId, String method, String json);

    /**
     * 渠道扩展接口
     */
    void channelExtend(String channelId,String extend);

}
