/*
 * Supplies request headers at send time for a given label, so values that must be fresh for each
 * call can be computed then.
 */
package com.ixraro.mgp.sdk.volley.interfaces;

import java.util.Map;

/**
 * 发送请求时才生成的请求头（如签名头）
 */
public interface RequestHeaders {
	Map<String, String> getHeaders(Object label);
}
