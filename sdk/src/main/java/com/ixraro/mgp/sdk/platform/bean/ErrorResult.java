/*
 * Error description parsed from a server JSON body. The fields are set only by the constructors,
 * so an instance does not change after it is built. The no-argument constructor leaves empty
 * strings and code 0.
 */
package com.ixraro.mgp.sdk.platform.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>对方服务器返回错误结果
 **/

public class ErrorResult {
    private String request = "";//请求地址path（request请求地址path）,例如 "/sdks/cyigamecenter"
    private int error_code = 0;//错误代码，非零
    private String sys_message = "";  //系统错误信息，不对用户展示，只记录到log，方便定位bug
    private String client_message = ""; //客户端错误信息，可对用户展示，若为空.则说明原因未知，有调用方决定如何展示处理。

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
        // error_code is printed in quotes even though it is an int, so this output is for logs and
        // is not meant to be parsed as JSON.
        return "ErrorResult{" +
                "request='" + request + '\'' +
                ", error_code='" + error_code + '\'' +
                ", sys_message='" + sys_message + '\'' +
                ", client_message='" + client_message + '\'' +
                '}';
    }

    /**
     * All four keys are required: if any is missing, or error_code is not numeric, JSONException
     * is thrown and nothing is returned.
     */
    public static ErrorResult toJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return new ErrorResult(jsonObject.getString("request"), jsonObject.getInt("error_code")
                , jsonObject.getString("sys_message"), jsonObject.getString("client_message"));
    }
}
