/*
 * Answers each ConfigInterface query by reading the wrapped PlatformConfig at call time, with no
 * caching, so values loaded later are picked up. The answers come from four places: direct
 * PlatformConfig getters, the SdkConfig, the Param object for keys and channel ids, and the Mode
 * enum converted to its int code.
 */
package com.ixraro.mgp.sdk.platform.core;

import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

/**
 * ConfigInterface over PlatformConfig. It is built before initParam(), so SdkConfig is read when
 * asked.
 */
public class ConfigImpl implements ConfigInterface {

    private final PlatformConfig config;

    public ConfigImpl(PlatformConfig config) {
        this.config = config;
    }

    @Override
    public String appName() {
        return config.getAppName();
    }

    @Override
    public String appVersionName() {
        return config.getAppVersionName();
    }

    @Override
    public int appVersionCode() {
        return config.getAppVersionCode();
    }

    @Override
    public String deviceId() {
        return config.getDeviceId();
    }

    @Override
    public String sdkVersionName() {
        return config.getSdkConfig().getVersionName();
    }

    @Override
    public int sdkVersionCode() {
        return config.getSdkConfig().getVersionCode();
    }

    @Override
    public String channelVersion() {
        return config.getSdkConfig().getChannelVersion();
    }

    @Override
    public String appKey() {
        // Each call fetches getParam() anew, so a Param that is replaced later is picked up on the
        // next query.
        return config.getParam().getAppKey();
    }

    @Override
    public String appSecret() {
        return config.getParam().getAppSecret();
    }

    @Override
    public String channelId() {
        return config.getParam().getChannelId();
    }

    @Override
    public String cmbiChannelId() {
        return config.getParam().getCmbiChannelId();
    }

    @Override
    public String networkType() {
        return config.getNetworkType();
    }

    @Override
    public int mode() {
        // Returns the int code of the current Mode, so PRE_RELEASE gives 2; Mode.valueOf(int)
        // converts it back.
        return config.getMode().getCode();
    }

    @Override
    public boolean isLog() {
        return config.isLog();
    }

    @Override
    public boolean isLandscape() {
        return config.isLandscape();
    }

    @Override
    public String ip() {
        return config.getIp();
    }
}
