/*
 * Parsed real-name status response holding a message and an integer state, both fixed at
 * construction.
 */
package com.ixraro.mgp.sdk.platform.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证状态（culture/cy/get.json）：status为1表示已认证
 */
public class OtherCyAuth {

    private String message;
    private int state;

    public OtherCyAuth(String message, int state) {
        this.message = message;
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    /**
     * Like CyAuthSave: "status" fills state; a missing "message" or "status" throws.
     */
    public static OtherCyAuth toJson(String json) throws JSONException {
        // Despite its name, toJson parses JSON into an object. Input that is not a JSON object
        // throws JSONException. org.json's getInt also accepts a numeric string such as "1".
        JSONObject jsonObject = new JSONObject(json);
        return new OtherCyAuth(jsonObject.getString("message"), jsonObject.getInt("status"));
    }

    @Override
    public String toString() {
        return "OtherCyAuth{" +
                "message='" + message + '\'' +
                ", state=" + state +
                '}';
    }
}
