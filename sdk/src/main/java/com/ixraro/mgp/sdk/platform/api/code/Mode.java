/*
 * Maps run-environment constants to integer codes and back.
 */
package com.ixraro.mgp.sdk.platform.api.code;

/**
 * 运行环境，码值与CYConfig的MODE_*一致；未知的码按RELEASE处理
 */
public enum Mode {

    RELEASE(0),
    DEBUG(1),
    PRE_RELEASE(2);

    private final int code;

    Mode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Overloads the built-in valueOf(String) with an int lookup that scans values(). For example,
     * 2 returns PRE_RELEASE.
     */
    public static Mode valueOf(int code) {
        for (Mode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return RELEASE;
    }
}
