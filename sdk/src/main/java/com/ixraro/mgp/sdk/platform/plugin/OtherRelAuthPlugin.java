/*
 * Queries the gateway for a user's real-name status and opens the verification screen. Two entry
 * points feed requestAuth: currencyReqMet for "otherIsRealAuth", and isAuthention for the current
 * game user. Every outcome, whether success, failed request or bad input, ends in report. report
 * notifies PluginDispatcher.otherVerify first and then ChannelHandle.authState with a Bundle. All
 * lifecycle and game hooks are empty.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.bean.OtherCyAuth;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.ui.auth.AuthentionActivity;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import org.json.JSONObject;

/**
 * 实名认证插件（CYPlugin.json 中配置）：
 * isAuthention / otherIsRealAuth 向网关查询实名状态，结果经 ChannelHandle.authState 与 PluginDispatcher.otherVerify 返回；
 * showBindingView 打开实名认证界面。
 * otherIsRealAuth 的参数：设备ID，extendinfo 为 JSON {"cyid":用户ID,"cysid":用户token}；
 * 只有一个参数时（currencyReqMetJson），它是 extendinfo，设备ID取配置的。
 */
public class OtherRelAuthPlugin extends AbstractCurrencyPlugin {

    @Override
    public void currencyReqMet(String methodName, String... params) {
        // Any other methodName is ignored and produces no report.
        if ("otherIsRealAuth".equals(methodName)) {
            try {
                // The last parameter is always read as the extend JSON. With ["dev1", json], the
                // device is "dev1"; with [json] alone, the configured device id is used. An empty
                // array throws here and is caught below.
                JSONObject extend = new JSONObject(params[params.length - 1]);
                String deviceId = params.length == 1 ? getConfig().getDeviceId() : params[0];
                requestAuth(deviceId, extend.getString("cyid"), extend.getString("cysid"));
            } catch (Exception e) {
                PlatformLog.ee(e);
                // A parse failure, a missing cyid or cysid, or empty params still reports false,
                // with null ids, so callers get an answer.
                report(false, null, null);
            }
        }
    }

    @Override
    public void isAuthention() {
        // Takes the uid and token from getGameInfo, whereas currencyReqMet takes them from the
        // caller's JSON.
        requestAuth(getConfig().getDeviceId(), getGameInfo().getGameUid(), getGameInfo().getToken());
    }

    @Override
    public void showBindingView() {
        // The uid and token are sent as extras under the same "cyid" and "cysid" keys used in the
        // extend JSON.
        Intent intent = new Intent(getActivity(), AuthentionActivity.class);
        intent.putExtra("cyid", getGameInfo().getGameUid());
        intent.putExtra("cysid", getGameInfo().getToken());
        getActivity().startActivity(intent);
    }

    private void requestAuth(String deviceId, final String cyid, final String cysid) {
        // cyid and cysid are final so the anonymous listener can pass them back through report.
        NetCenter.getInstance().requestOtherCyAuth(getConfig().getIp(), deviceId, cyid, cysid, new OnRequestListener<OtherCyAuth>() {
            @Override
            public void onSuccess(OtherCyAuth result) {
                // Only state 1 counts as verified; any other value reports false.
                report(result.getState() == 1, cyid, cysid);
            }

            @Override
            public void onFailed(String message) {
                PlatformLog.e("实名认证状态查询失败：" + message);
                report(false, cyid, cysid);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void report(boolean isAuth, String cyid, String cysid) {
        PluginDispatcher.getSingleton(getApplication()).otherVerify(isAuth, cyid, cysid);
        Bundle bundle = new Bundle();
        // The Bundle key is spelled "resuleState", so any reader has to use that exact key.
        bundle.putBoolean("resuleState", isAuth);
        ChannelHandle.getHandle().authState(bundle);
    }

    /**
     * This hook and every one below are empty; the plugin acts only through the methods above.
     */
    @Override
    public void initCurrencyRes(Application application) {
    }

    @Override
    protected void onAppCreate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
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
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
    }

    @Override
    public void login() {
    }

    @Override
    public void tokenVerify(boolean verifyState) {
    }

    @Override
    public void enterServer() {
    }

    @Override
    public void gameStarted() {
    }

    @Override
    public void pay(String appOrderId, Goods goods) {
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
    public void fps(int average) {
    }
}
