package com.ixraro.mgp.sdk.platform.api;

/**
 * Getters for app, SDK and channel settings. Versions come in pairs: a name string and an int
 * code.
 */
public interface ConfigInterface {
    /**
     * 获取应用名称
     * @return 应用名称
     */
    String appName();

    /**
     * 获取应用版本名
     * @return (Android客户端版本名)
     */
    String appVersionName();

    /**
     * 获取应用版本号
     * @return 版本号
     */
    int appVersionCode();
    String deviceId();

    /**
     * 获取SDK版本名
     * @return SDK版本名
     */
    String sdkVersionName();

    /**
     * 获取SDK版本号
     * @return SDK版本号
     */
    int sdkVersionCode();

    /**
     * 获取策划版本号
     * @return (策划在服务器上自定义的版本号)
     */
    String channelVersion();
    String appKey();
    String appSecret();
    String channelId();
    String cmbiChannelId();
    String networkType();
    int mode();
    boolean isLog();
    boolean isLandscape();
    String ip();
}
