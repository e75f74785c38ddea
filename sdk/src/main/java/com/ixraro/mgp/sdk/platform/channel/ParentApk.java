/*
 * Builds the SDK configuration from a JSON text fixed in the code. Version values and feature
 * switches such as logout, switchUser and exitDialog can only change by editing this text and
 * rebuilding.
 */
package com.ixraro.mgp.sdk.platform.channel;

import com.ixraro.mgp.sdk.platform.config.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentApk {

	public static SdkConfig getSdkConfig(){
		String SdkConfigContext = "{\n" +
				"  \"versionName\": \"3.0.0\",\n" +
				"  \"versionCode\": 300,\n" +
				"  \"channelVersion\": \"300\",\n" +
				"  \"minSdkVersion\": 10,\n" +
				"  \"targetSdkVersion\": 22,\n" +
				"  \"callBackInCode\": true,\n" +
				"  \"logout\": true,\n" +
				"  \"switchUser\": true,\n" +
				"  \"userCenter\": true,\n" +
				"  \"serviceCenter\": true,\n" +
				"  \"exitDialog\": false\n" +
				"}";


		// If the text fails to parse, the stack trace is printed and null is returned, so callers
		// get no partial config.
		try {
			return new SdkConfig(new JSONObject(SdkConfigContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
