/*
 * Static entry points for the Unity side, so it can reach the SDK without holding an instance.
 * Each method forwards its arguments unchanged to the object returned by PlatformGame.game(). The
 * only state is the static callback, which setCallback stores and initSDK hands to the SDK;
 * setCallback must run first, or initSDK passes null. The long pay overload is the only method
 * that builds data itself: it assembles a Goods from plain string and number arguments.
 */
package com.ixraro.mgp.sdk.platform.api.unity;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.bean.Goods;

public class GameBridge {

    /**
     * Shared by every call and set by UnityActivity.onCreate. Each setCallback overwrites it, so
     * only the latest value reaches the SDK, and only if initSDK runs afterwards.
     */
    private static OnResultCallback callback;
    public static void setCallback(OnResultCallback cb) {
        callback = cb;
    }

    public static void initSDK() {
        // Reads callback at call time, so a later setCallback changes the field but not the
        // reference already given to the SDK.
        PlatformGame.game().initSDK(callback);
    }

    public static void login() {
        PlatformGame.game().login();
    }

    public static void tokenVerify(boolean success,String otherSign,String userId,String tokenInfo){
        PlatformGame.game().tokenVerify(success,otherSign,userId,tokenInfo);
    }

    public static void enterServer(int serverId,String serverName) {
        PlatformGame.game().enterServer(serverId,serverName);
    }

    public static void gameStarted(String roleId,String roleName,int roleLevel,String partyName,int moneyNum,int vipLevel,long roleCreateTime) {
        PlatformGame.game().gameStarted(roleId,roleName,roleLevel,partyName,moneyNum,vipLevel,roleCreateTime);
    }

    public static void getHost() {
        PlatformGame.game().getHost();
    }

    public static void goodsData() {
        PlatformGame.game().goodsData();
    }

    public static void isAuthention(){
        PlatformGame.game().isAuthention();
    }

    public static void showBindingView(){
        PlatformGame.game().showBindingView();
    }

    public static void otherVerify(String extendsinfo){
        PlatformGame.game().otherVerify(extendsinfo);
    }

    public static void roleCreate(String roleId,String roleName,int roleLevel,long roleCreateTime) {
        PlatformGame.game().roleCreate(roleId,roleName,roleLevel,roleCreateTime);
    }

    public static void roleUpgrade(int roleLevel) {
        PlatformGame.game().roleUpgrade(roleLevel);
    }

    public static void replaceOrder() {
        PlatformGame.game().replaceOrder();
    }

    /**
     * This is the only bridge method that returns a value; it hands back the SDK's answer for the
     * raw integer code.
     */
    public static boolean apiAvailable(int code) {
        return PlatformGame.game().apiAvailable(code);
    }

    public static void payHistory(int page,int pageSize) {
        PlatformGame.game().payHistory(page,pageSize);
    }

    public static void payHistoryView() {
        PlatformGame.game().payHistoryView();
    }

    public static void payWilful(String productId,double productPrice,String pushInfo,int balance,int vipLevel) {
        PlatformGame.game().payWilful(productId,productPrice,pushInfo,balance,vipLevel);
    }

    public static void pay(String productId,String pushInfo,int balance,int vipLevel) {
        PlatformGame.game().pay(productId,pushInfo,balance,vipLevel);
    }

    /**
     * Flat form of pay(Goods, ...). name, num, productId, registerId and price go to the Goods
     * constructor; icon, info, pushInfo and type go to the chained setters; balance and vipLevel
     * go straight to the SDK.
     */
    public static void pay(String name,int num,String productId,String registerId,double price,String icon,String info,String pushInfo,int type,int balance,int vipLevel) {
        Goods goods = new Goods(name,num,productId,registerId,price);
        goods.setGoodsIcon(icon).setGoodsDescribe(info).setPushInfo(pushInfo).setType(type);
        PlatformGame.game().pay(goods,balance,vipLevel);
    }

    public static void exit() {
        PlatformGame.game().exit();
    }

    public static void logout() {
        PlatformGame.game().logout();
    }

    public static void switchUser() {
        PlatformGame.game().switchUser();
    }

    public static void userCenter() {
        PlatformGame.game().userCenter();
    }

    public static void serviceCenter() {
        PlatformGame.game().serviceCenter();
    }

    public static void gameEvent(String eventConstant) {
        PlatformGame.game().gameEvent(eventConstant);
    }

    public static void killGame() {
        PlatformGame.game().killGame();
    }

    public static void fps(int fps) {
        PlatformGame.game().fps(fps);
    }

    public static void showToast(String message) {
        PlatformGame.game().showToast(message);
    }

    public static void currencyReqMet(String pluginId, String method, String... args) {
        // args is passed on as the same array. When the caller supplies no extra arguments, Java
        // makes it an empty array rather than null.
        PlatformGame.game().currencyReqMet(pluginId,method,args);
    }

    public static void currencyReqMetJson(String pluginId, String method, String json) {
        // Same plugin call, but the arguments are packed into one JSON string instead of varargs.
        PlatformGame.game().currencyReqMetJson(pluginId,method,json);
    }

    public static void channelExtend(String channelId,String extend) {
        PlatformGame.game().channelExtend(channelId,extend);
    }

}
