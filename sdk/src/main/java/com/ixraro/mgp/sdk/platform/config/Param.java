/*
 * Holds the customer credentials and channel identifiers read from a JSON object, and keeps that
 * object for getJson. The constructor copies the appKey, appSecret, channelId and cmbiChannelId
 * string keys when they are present. Each missing key is logged as an error and leaves its field
 * null, so construction does not fail on a missing key. The getters then return these values
 * unchanged.
 */
package com.ixraro.mgp.sdk.platform.config;

import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk curstomer parameters
 */
public class Param {

    /**
     * Stored exactly as passed, including null, and returned by getJson.
     */
    private final JSONObject jsonParam;
    private String appKey;
    private String appSecret;
    /**
     * sdk id ,a sdk
     */
    private String channelId;

    /**
     * channel id,a channel
     */
    private String cmbiChannelId;

    public Param(JSONObject jsonParam) throws JSONException {
        this.jsonParam = jsonParam;
        // A null object skips all parsing, so every string field stays null and nothing is logged.
        if (null != jsonParam) {
            if (jsonParam.has("appKey")) {
                this.appKey = jsonParam.getString("appKey");
            } else {
                PlatformLog.e("CYPlatform.json 中appKey 未找到 ");
            }
            if (jsonParam.has("appSecret")) {
                this.appSecret = jsonParam.getString("appSecret");
            } else {
                PlatformLog.e("CYPlatform.json appSecret 未找到 ");
            }
            if (jsonParam.has("channelId")) {
                this.channelId = jsonParam.getString("channelId");
            } else {
                PlatformLog.e("CYPlatform.json channelId 未找到 ");
            }
            if(jsonParam.has("cmbiChannelId")){
                this.cmbiChannelId = jsonParam.getString("cmbiChannelId");
            }else {
                PlatformLog.e("CYPlatform.json cmbiChannelId 未找到 ");
            }
        }


    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCmbiChannelId(){return cmbiChannelId;}

    public JSONObject getJson() {
        return jsonParam;
    }

    @Override
    public String toString() {
        // The appSecret field is printed as *** when set and as null when unset.
        return "Param{" +
                "jsonParam=" + jsonParam +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + (null == appSecret ? null : "***") + '\'' +
                ", channelId='" + channelId + '\'' +
                ", cmbiChannelId='" + cmbiChannelId + '\'' +
                '}';
    }
}
