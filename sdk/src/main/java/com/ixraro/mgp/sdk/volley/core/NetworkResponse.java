/*
 * Raw status, body and headers handed from the network layer or the cache to a request's parse
 * step.
 */
package com.ixraro.mgp.sdk.volley.core;

import java.util.Map;

/**
 * Data and headers returned from the network or the cache.
 */
public class NetworkResponse {
	public final int statusCode;
	public final byte[] data;
	/** 不区分大小写的响应头 */
	public final Map<String, String> headers;
	/** 304: 内容与缓存相同 */
	public final boolean notModified;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
		this.notModified = notModified;
	}

	/**
	 * Responses rebuilt from the cache look like a plain 200 that is not a 304.
	 */
	public NetworkResponse(byte[] data, Map<String, String> headers) {
		this(200, data, headers, false);
	}
}
