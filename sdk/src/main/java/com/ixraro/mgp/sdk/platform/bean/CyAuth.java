/*
 * Mutable bean for a real-name verification submission. Besides the identity or phone fields, it
 * carries a token, IP, user id and device id. Every field starts as null and is filled through its
 * setter.
 */
package com.ixraro.mgp.sdk.platform.bean;

/**
 * 实名认证提交信息：姓名+身份证，或手机号+验证码
 */
public class CyAuth {

    private String name;
    private String idcard;
    private String phone;
    /**
     * Holds the verification code sent to the phone, not a status code.
     */
    private String code;
    private String token;
    private String ip;
    /**
     * Nothing here enforces that exactly one complete pair is set; any combination of fields may
     * stay null.
     */
    private String user_id;
    private String device_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
