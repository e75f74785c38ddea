/*
 * Sends the SDK's reporting events on to MbiCenter. Building the plugin runs MbiCenter.init with
 * values read from PlatformConfig. After that, the Cmbi report methods, gameEvent and the
 * onResume, onStop and onDestroy hooks each pass their arguments to MbiCenter.getInstance(). Every
 * other override, from login and pay to the remaining activity callbacks, is left empty, so those
 * calls do nothing here.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.cmbi.interfaces.MbiCenter;
import com.ixraro.mgp.sdk.platform.base.AbstractPlugin;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.plugin.interfaces.Cmbi;

public class CmbiPlugin extends AbstractPlugin implements Cmbi {

    public CmbiPlugin(Context context, PlatformConfig config) {
        // The arguments are, in order: the log switch, the app key and channel id from the
        // config's param, the app's version name, the SDK version name and the device id.
        MbiCenter.init(context,
                config.isLog(),
                config.getParam().getAppKey(),
                config.getParam().getCmbiChannelId(),
                config.getAppVersionName(),
                config.getSdkConfig().getVersionName(),
                config.getDeviceId());
    }

    @Override
    public void startLog() {
        MbiCenter.getInstance().start();
    }

    @Override
    public void loginBtnLog() {
        MbiCenter.getInstance().loginBtn();
    }

    @Override
    public void loginLog(String gameUid, int loginType, String accountName) {
        MbiCenter.getInstance().login(gameUid, loginType, accountName);
    }

    @Override
    public void payBtnLog(int payType, String roleUid, int roleLevel, String orderNo) {
        MbiCenter.getInstance().payBtn(payType, roleUid, roleLevel, orderNo);
    }

    @Override
    public void registerBtnLog() {
        MbiCenter.getInstance().registerBtn();
    }

    @Override
    public void registerLog(String accountName) {
        MbiCenter.getInstance().register(accountName);
    }

    @Override
    public void crashError(String description, String interfaceName) {
        // MbiCenter spells this call CrashError, with a capital C.
        MbiCenter.getInstance().CrashError(description, interfaceName);
    }

    @Override
    public void gameEvent(String eventId) {
        // The base implementation runs first. The event is then reported with the current game uid
        // taken from getGameInfo().
        super.gameEvent(eventId);
        MbiCenter.getInstance().gameEvent(getGameInfo().getGameUid(), eventId);
    }

    /**
     * Left empty; MbiCenter is set up in the constructor instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onAppCreate() {

    }

    /**
     * The game-flow calls from login to replaceOrder are empty here. Login and payment reporting
     * go through loginLog and payBtnLog instead.
     */
    @Override
    public void login() {

    }

    @Override
    public void tokenVerify(boolean result) {

    }

    @Override
    public void enterServer() {

    }

    @Override
    public void gameStarted() {

    }

    @Override
    public void pay(String orderId, Goods goods) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void switchUser() {

    }

    @Override
    public void userCenter() {

    }

    @Override
    public void serviceCenter() {

    }

    @Override
    public void roleUpgrade() {

    }

    @Override
    public void roleCreate() {

    }

    @Override
    public void replaceOrder() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        // Of the activity callbacks, only resume, stop and destroy are passed on; start, restart
        // and pause are not.
        MbiCenter.getInstance().onResume();
    }

    @Override
    public void fps(int value) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        MbiCenter.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        MbiCenter.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }
}
