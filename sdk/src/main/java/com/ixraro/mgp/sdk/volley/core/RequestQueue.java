/*
 * Entry point that owns one cache thread and four network threads, all sharing this object's two
 * priority queues, its cache and a main-looper delivery. add() registers a request and sends it to
 * the cache queue when it may be cached, otherwise straight to the network queue. Requests stay in
 * currentRequests from add() until finish(), and cancelAll() walks that set. start() must be
 * called before queued requests are processed.
 */
package com.ixraro.mgp.sdk.volley.core;

import android.os.Handler;
import android.os.Looper;

import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.core.http.Network;
import com.ixraro.mgp.sdk.volley.request.Request;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求队列：一个缓存线程和若干网络线程，结果在主线程交付
 */
public class RequestQueue {
	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

	/** apply返回true的请求被取消 */
	public interface RequestFilter {
		boolean apply(Request<?> request);
	}

	/**
	 * Incremented for every add, giving each request a rising sequence number.
	 */
	private final AtomicInteger sequenceGenerator = new AtomicInteger();
	/**
	 * Accessed from the caller's thread and from the delivery thread, so every access synchronizes
	 * on the set itself.
	 */
	private final Set<Request<?>> currentRequests = new HashSet<Request<?>>();
	/**
	 * Both queues order requests by Request's natural ordering.
	 */
	private final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<Request<?>>();
	private final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<Request<?>>();
	private final Cache cache;
	private final Network network;
	private final ResponseDelivery delivery;
	private final NetworkDispatcher[] dispatchers;
	private CacheDispatcher cacheDispatcher;

	public RequestQueue(Cache cache, Network network) {
		this.cache = cache;
		this.network = network;
		this.dispatchers = new NetworkDispatcher[DEFAULT_NETWORK_THREAD_POOL_SIZE];
		// Results are always posted to the main looper, whatever thread add() is called from.
		this.delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
	}

	public void start() {
		// Stopping first means a second start() does not leave the previous threads running beside
		// the new ones.
		stop();
		cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
		cacheDispatcher.start();
		for (int i = 0; i < dispatchers.length; i++) {
			dispatchers[i] = new NetworkDispatcher(networkQueue, network, cache, delivery);
			dispatchers[i].start();
		}
	}

	public void stop() {
		if (cacheDispatcher != null) {
			cacheDispatcher.quit();
		}
		for (NetworkDispatcher dispatcher : dispatchers) {
			if (dispatcher != null) {
				dispatcher.quit();
			}
		}
	}

	public Cache getCache() {
		return cache;
	}

	public void cancelAll(RequestFilter filter) {
		synchronized (currentRequests) {
			for (Request<?> request : currentRequests) {
				if (filter.apply(request)) {
					request.cancel();
				}
			}
		}
	}

	/**
	 * 取消tag相同（同一对象）的所有请求
	 */
	public void cancelAll(final Object tag) {
		// A null tag is rejected because the filter compares by identity and would match every
		// untagged request.
		if (tag == null) {
			throw new IllegalArgumentException("Cannot cancelAll with a null tag");
		}
		cancelAll(new RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// Identity comparison: an equal but different tag object does not match.
				return request.getTag() == tag;
			}
		});
	}

	public <T> Request<T> add(Request<T> request) {
		request.setRequestQueue(this);
		synchronized (currentRequests) {
			currentRequests.add(request);
		}
		// The sequence is set after the request joins currentRequests but before it enters a
		// queue, so it is known before any dispatcher can take the request.
		request.setSequence(sequenceGenerator.incrementAndGet());
		request.addMarker("add-to-queue");
		if (request.shouldCache()) {
			cacheQueue.add(request);
		} else {
			networkQueue.add(request);
		}
		return request;
	}

	/** 由Request.finish调用 */
	public void finish(Request<?> request) {
		synchronized (currentRequests) {
			currentRequests.remove(request);
		}
	}
}
