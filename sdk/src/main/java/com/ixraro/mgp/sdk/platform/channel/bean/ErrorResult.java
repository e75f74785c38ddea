/*
 * Error reply with the request name, a numeric code and two messages, one for the system and one
 * for the client. The fields have getters only, so an instance never changes after construction.
 * The no-argument constructor leaves the code at 0 and every string empty.
 */
package com.ixraro.mgp.sdk.platform.channel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResult {
    private String request = "";
    private int error_code = 0;
    private String sys_message = "";
    private String client_message = "";

    public ErrorResult(String request, int error_code, String sys_message, String client_message) {
        this.request = request;
        this.error_code = error_code;
        this.sys_message = sys_message;
        this.client_message = client_message;
    }

    public ErrorResult() {
    }

    public String getRequest() {
        return request;
    }

    public int getError_code() {
        return error_code;
    }

    public String getSys_message() {
        return sys_message;
    }

    public String getClient_message() {
        return client_message;
    }

    @Override
    public String toString() {
        // error_code is quoted like the strings, so code 42 prints as error_code='42'.
        return "ErrorResult{" +
                "request='" + request + '\'' +
                ", error_code='" + error_code + '\'' +
                ", sys_message='" + sys_message + '\'' +
                ", client_message='" + client_message + '\'' +
                '}';
    }

    /**
     * All four keys are required. A missing key, or an error_code value that cannot be read as an
     * int, throws JSONException and no object is returned.
     */
    public static ErrorResult toJson(String jsonData) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        return new ErrorResult(
                jsonObject.getString("request"),
                jsonObject.getInt("error_code"),
                jsonObject.getString("sys_message"),
                jsonObject.getString("client_message"));
    }
}
