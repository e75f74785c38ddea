/*
 * Request whose only effect is to clear the cache when the cache thread checks whether it is
 * canceled. It always reports itself canceled, so it never reaches the network. IMMEDIATE priority
 * moves it ahead of waiting requests in the queue.
 */
package com.ixraro.mgp.sdk.volley.request;

import android.os.Handler;
import android.os.Looper;

import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.core.NetworkResponse;
import com.ixraro.mgp.sdk.volley.core.Response;

/**
 * 清空缓存：在缓存线程检查是否取消时清空，并在主线程运行callback
 */
public class ClearCacheRequest extends Request<Object> {
	private final Cache cache;
	private final Runnable callback;

	public ClearCacheRequest(Cache cache, Runnable callback) {
		super(Method.GET, null, null, null);
		this.cache = cache;
		this.callback = callback;
	}

	@Override
	public boolean isCanceled() {
		// This runs on the cache thread, the first dispatcher to call isCanceled() after add(), so
		// the clear happens off the main thread.
		cache.clear();
		if (callback != null) {
			// The callback is posted to the front of the main queue, so it runs before deliveries
			// already waiting there.
			new Handler(Looper.getMainLooper()).postAtFrontOfQueue(callback);
		}
		// Always true, so CacheDispatcher finishes the request at once and never looks up or
		// fetches it.
		return true;
	}

	@Override
	public Priority getPriority() {
		return Priority.IMMEDIATE;
	}

	@Override
	public Response<Object> parseNetworkResponse(NetworkResponse response) {
		return null;
	}

	@Override
	public void deliverResponse(Object response) {
	}
}
