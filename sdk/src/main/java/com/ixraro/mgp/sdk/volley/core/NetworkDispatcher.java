/*
 * Background worker that takes requests from the shared network queue, runs them through Network,
 * parses the result, writes it to the cache when allowed and posts it for delivery. Several of
 * these threads share one queue, cache and delivery. Every failure, typed or not, ends as a posted
 * error, so each request taken gets either a delivery or a finish.
 */
package com.ixraro.mgp.sdk.volley.core;

import android.os.Process;

import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.core.http.Network;
import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.request.Request;

import java.util.concurrent.BlockingQueue;

/**
 * 网络线程：执行请求、解析响应、写入缓存并交付
 */
public class NetworkDispatcher extends Thread {
	private final BlockingQueue<Request<?>> queue;
	private final Network network;
	private final Cache cache;
	private final ResponseDelivery delivery;
	private volatile boolean quit = false;

	public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, Cache cache,
			ResponseDelivery delivery) {
		this.queue = queue;
		this.network = network;
		this.cache = cache;
		this.delivery = delivery;
	}

	public void quit() {
		quit = true;
		interrupt();
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {
			Request<?> request;
			try {
				request = queue.take();
			} catch (InterruptedException e) {
				if (quit) {
					return;
				}
				continue;
			}
			try {
				request.addMarker("network-queue-take");
				if (request.isCanceled()) {
					request.finish("network-discard-cancelled");
					continue;
				}
				NetworkResponse networkResponse = network.performRequest(request);
				request.addMarker("network-http-complete");
				// A 304 for a request whose cached copy was already delivered as intermediate
				// needs no second delivery, so it is only finished.
				if (networkResponse.notModified && request.hasHadResponseDelivered()) {
					request.finish("not-modified");
					continue;
				}
				Response<?> response = request.parseNetworkResponse(networkResponse);
				request.addMarker("network-parse-complete");
				// The entry comes from the request's parse step; a null entry, for example from a
				// no-cache response, is never stored.
				if (request.shouldCache() && response.cacheEntry != null) {
					cache.put(request.getCacheKey(), response.cacheEntry);
					request.addMarker("network-cache-written");
				}
				delivery.postResponse(request, response);
			} catch (VolleyError error) {
				delivery.postError(request, error);
			} catch (Exception e) {
				// Any other exception, including runtime failures in parsing, is wrapped so the
				// listener still receives an error.
				delivery.postError(request, new VolleyError(e));
			}
		}
	}
}
