/*
 * Keeps the app credentials and, on each call, builds a new header map whose sign value comes from
 * SignUtils.createGatewaySign over the app key, secret and request data, plus fields for the debug
 * flag, channels and client version.
 */
package com.ixraro.mgp.sdk.security.header.impl;

import android.text.TextUtils;

import com.ixraro.mgp.sdk.security.header.interfaces.HeaderAble;
import com.ixraro.mgp.sdk.security.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

public class HeaderImpl implements HeaderAble {

	private final String appKey;
	private final String appSecret;
	private final String cmbiId;
	private final String channelId;
	private final boolean debug;

	public HeaderImpl(String appKey, String appSecret, String cmbiId, String channelId, boolean debug) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.cmbiId = cmbiId;
		this.channelId = channelId;
		this.debug = debug;
	}

	@Override
	public Map<String, String> signHeaderParams(String params) {
		// Locking on the instance serialises signing calls that share this one object.
		synchronized (this) {
			Map<String, String> header = new HashMap<>();
			// Null and empty input are both signed as the empty string.
			if (TextUtils.isEmpty(params))
				params = "";
			String sign = null;
			try {
				sign = SignUtils.createGatewaySign(appKey, appSecret, params);
			} catch (Exception e) {
				// If signing throws, the caller gets an empty map with no keys at all, not a
				// partial header.
				return header;
			}
			header.put("debug", String.valueOf(debug));
			header.put("tag", "123456");
			header.put("sign", sign);
			header.put("app_key", appKey);
			// The cmbiId value is sent under the media_channel_id key.
			header.put("media_channel_id", cmbiId);
			header.put("channel_id", channelId);
			header.put("clientVersion", "1.0");
			return header;
		}
	}
}
