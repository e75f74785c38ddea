/*
 * Fixed integer codes for queryable features. Each code equals the constant's ordinal plus one.
 */
package com.ixraro.mgp.sdk.platform.api.code;

/**
 * 接口可用性查询码，游戏通过apiAvailable(int)传入这些值
 */
public enum ApiCode {

    USER_CENTER(1),
    SWITCH_USER(2),
    LOGOUT(3),
    EXIT(4),
    SERVICE_CENTER(5);

    private final int code;

    ApiCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
