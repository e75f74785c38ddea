/*
 * Holds a message and an integer state parsed from a JSON object; toJson builds an instance and
 * does not produce JSON.
 */
package com.ixraro.mgp.sdk.platform.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CyAuthSave {
    private String message;
    private int state;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public CyAuthSave(String message, int state) {
        this.message = message;
        this.state = state;
    }

    /**
     * The state comes from the "status" key, not "state". A missing key or a non-numeric status
     * throws JSONException and no object is returned.
     */
    public static CyAuthSave toJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return new CyAuthSave(jsonObject.getString("message"), jsonObject.getInt("status"));
    }

    @Override
    public String toString() {
        return "CyAuthSave{" +
                "message='" + message + '\'' +
                ", state=" + state +
                '}';
    }
}
