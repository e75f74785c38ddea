/*
 * Fixed settings for the channel SDK: app key and secret, ids, orientation, server mode and a log
 * switch. It also holds a device id read from SystemUtils when the object is built. Every field is
 * final, so changing any setting means creating a new instance.
 */
package com.ixraro.mgp.sdk.platform.channel.config;

import android.content.Context;

import com.ixraro.mgp.sdk.platform.channel.utils.SystemUtils;

public class CYConfig {

	/**
	 * Values for debugMode. Contants.URL.getURL picks the gateway host from them and treats any
	 * other value like MODE_RELEASE.
	 */
	public static final int MODE_RELEASE = 0;
	public static final int MODE_DEBUG = 1;
	public static final int MODE_PRERELEASE = 2;

	private final String appKey;
	private final String appSecret;
	private final String cmbiId;
	private final String channelId;
	private final boolean landscape;
	private final int debugMode;
	private final boolean showLog;

    private final String deviceId;

	public CYConfig(Context context, String appKey, String appSecret, String cmbiId, String channelId, boolean landscape, int debugMode, boolean showLog) {
		super();
		this.appKey 	= appKey;
		this.appSecret 	= appSecret;
		this.cmbiId 	= cmbiId;
		this.channelId 	= channelId;
		this.landscape	= landscape;
		this.debugMode 	= debugMode;
		this.showLog 	= showLog;
        // Read once here from the given Context, so getDeviceId only returns the stored value.
        this.deviceId   = SystemUtils.getDeviceId(context);
	}

	public boolean isLandscape() {
		return landscape;
	}

	public int getDebugMode() {
		return debugMode;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getCmbiId() {
		return cmbiId;
	}

	public String getChannelId() {
		return channelId;
	}

	public boolean isShowLog() {
		return showLog;
	}

    public String getDeviceId() {
        return deviceId;
    }
}
