/*
 * Single background thread that takes requests from cacheQueue and decides for each whether the
 * cache can answer it. A miss or an expired entry moves the request to networkQueue, an expired
 * entry going along with it so the network step can revalidate. A fresh hit is parsed and
 * delivered. A hit that is due for refresh is delivered as an intermediate response, and the
 * request is queued for the network only after that delivery has run.
 */
package com.ixraro.mgp.sdk.volley.core;

import android.os.Process;

import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.request.Request;

import java.util.concurrent.BlockingQueue;

/**
 * 缓存线程：命中未过期的缓存直接交付，否则转给网络队列
 */
public class CacheDispatcher extends Thread {
	private final BlockingQueue<Request<?>> cacheQueue;
	private final BlockingQueue<Request<?>> networkQueue;
	private final Cache cache;
	private final ResponseDelivery delivery;
	/**
	 * Volatile so the flag set by quit() on another thread is seen here after the interrupt wakes
	 * take().
	 */
	private volatile boolean quit = false;

	public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
			Cache cache, ResponseDelivery delivery) {
		this.cacheQueue = cacheQueue;
		this.networkQueue = networkQueue;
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
		// The cache is initialized on this thread before the first lookup, since initialization
		// may be slow and must not run on the caller's thread.
		cache.initialize();
		while (true) {
			final Request<?> request;
			try {
				request = cacheQueue.take();
			} catch (InterruptedException e) {
				// An interrupt without quit() set is ignored and the loop waits again.
				if (quit) {
					return;
				}
				continue;
			}
			request.addMarker("cache-queue-take");
			if (request.isCanceled()) {
				request.finish("cache-discard-canceled");
				continue;
			}
			Cache.Entry entry = cache.get(request.getCacheKey());
			if (entry == null) {
				request.addMarker("cache-miss");
				networkQueue.add(request);
				continue;
			}
			// The expired entry is attached so the network step can send If-None-Match and
			// If-Modified-Since and reuse the cached body on a 304.
			if (entry.isExpired()) {
				request.addMarker("cache-hit-expired");
				request.setCacheEntry(entry);
				networkQueue.add(request);
				continue;
			}
			request.addMarker("cache-hit");
			Response<?> response = request.parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders));
			if (!entry.refreshNeeded()) {
				delivery.postResponse(request, response);
			} else {
				request.setCacheEntry(entry);
				// Marking the response intermediate keeps the delivery from finishing the request,
				// because a network result is still to come.
				response.intermediate = true;
				// The runnable runs on the main thread after the cached result has been delivered,
				// so the refresh fetch starts only after the caller has seen the cached data.
				delivery.postResponse(request, response, new Runnable() {
					@Override
					public void run() {
						networkQueue.add(request);
					}
				});
			}
		}
	}
}
