/*
 * Encrypts a string with a new CYDes on its default key for every call.
 */
package com.ixraro.mgp.sdk.platform.utils;

import com.ixraro.mgp.sdk.security.des.CYDes;

/**
 * DES加密（默认key），用于登录结果的validateInfo
 */
public class DesUtil {

    public String encrypt(String value) throws Exception {
        return new CYDes().encrypt(value);
    }
}
