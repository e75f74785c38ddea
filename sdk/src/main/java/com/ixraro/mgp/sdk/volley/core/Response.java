/*
 * Result of parsing one response: either a value with an optional cache entry, or an error. The
 * intermediate flag tells the delivery whether the request should stay open for a further result.
 */
package com.ixraro.mgp.sdk.volley.core;

import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.error.VolleyError;

/**
 * Encapsulates a parsed response for delivery.
 */
public class Response<T> {

	public interface Listener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}

	/**
	 * The cache entry may be null, which tells NetworkDispatcher not to cache the result.
	 */
	public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
		return new Response<T>(result, cacheEntry, null);
	}

	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(null, null, error);
	}

	public final T result;
	public final Cache.Entry cacheEntry;
	public final VolleyError error;
	/** 缓存中需要刷新的响应：先交付，再请求网络 */
	public boolean intermediate = false;

	private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = error;
	}

	/**
	 * Success depends only on error being null, so a success with a null result still counts as
	 * success.
	 */
	public boolean isSuccess() {
		return error == null;
	}
}
