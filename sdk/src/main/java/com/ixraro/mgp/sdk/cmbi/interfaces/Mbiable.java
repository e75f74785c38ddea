/*
 * Contract for the analytics SDK: init once with the app identifiers and an optional device id,
 * then report lifecycle changes, logins, registrations, payments, game events and crashes.
 */
package com.ixraro.mgp.sdk.cmbi.interfaces;

import android.content.Context;

/**
 * MGP SDK mbi 统计
 */
public interface Mbiable {

    /**
     * The deviceId may be null or empty. MbiImpl then uses a saved id or generates one.
     */
    void init(Context context, String appkey, String cmbiId, String gameVersionName, String sdkVersionName,String deviceId);

    void start();

    void login(String accountId, int serverId, String userId);

    void loginBtn();

    void gameEvent(String userId, String actionCode);

    void payBtn(int serverId, String roleId,int roleLevel, String userId);

    void registerBtn();

    void register(String userId);

    void onResume();

    void onStop();

    void onDestroy();

    void CrashError(String creashtype,String errertype);

    String getDeviceId();
}
