/*
 * Holds a login result of uid, token and cn. The no-argument constructor leaves all three as empty
 * strings. toJson, despite its name, parses JSON object text into a new instance rather than
 * producing JSON.
 */
package com.ixraro.mgp.sdk.platform.channel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChengYouLogin {
    private String uid = "";
    private String token = "";
    private String cn = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public ChengYouLogin(String uid, String token, String cn) {
        this.uid = uid;
        this.token = token;
        this.cn = cn;
    }

    public ChengYouLogin() {
    }

    @Override
    public String toString() {
        return "ChengYouLogin{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", cn='" + cn + '\'' +
                '}';
    }

    /**
     * getString throws JSONException if any of uid, token or cn is missing, so an object is built
     * only when all three keys are present. Invalid JSON text also throws.
     */
    public static ChengYouLogin toJson(String jsonData) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        return new ChengYouLogin(
                jsonObject.getString("uid"),
                jsonObject.getString("token"),
                jsonObject.getString("cn"));
    }
}
