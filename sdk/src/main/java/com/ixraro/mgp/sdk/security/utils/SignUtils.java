/*
 * Signs a request with the MD5 hex digest of appKey, params and appSecret joined with no
 * separators, so both the order and the exact text of params change the result.
 */
package com.ixraro.mgp.sdk.security.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 网关签名
 */
public class SignUtils {

	/**
	 * 签名：MD5(appKey + params + appSecret)
	 */
	public static String createGatewaySign(String appKey, String appSecret, String params) throws Exception {
		return stringToMD5(appKey + params + appSecret);
	}

	/**
	 * UTF-8字符串的MD5，32位小写十六进制
	 */
	public static String stringToMD5(String value) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
		StringBuilder builder = new StringBuilder();
		for (byte b : digest) {
			// Masking to 0–255 and formatting with %02x give two digits per byte, for example 10
			// becomes 0a, so 16 digest bytes always give 32 characters.
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}
}
