/*
 * Contract for the response cache that the dispatchers read and write by string key. Each entry
 * carries two absolute deadlines: one decides whether it may be served, the other whether a served
 * copy should also be refreshed.
 */
package com.ixraro.mgp.sdk.volley.cache;

import java.util.Collections;
import java.util.Map;

/**
 * 请求响应缓存
 */
public interface Cache {

	Entry get(String key);

	void put(String key, Entry entry);

	/** 在缓存线程中调用，可做耗时操作 */
	void initialize();

	void clear();

	class Entry {
		public byte[] data;
		public String etag;
		/** 服务器响应的Date */
		public long serverDate;
		/** 过期时间 */
		public long ttl;
		/** 需要刷新的时间 */
		public long softTtl;
		public Map<String, String> responseHeaders = Collections.emptyMap();

		/**
		 * Both checks compare against wall-clock milliseconds, so ttl and softTtl are absolute
		 * times, not durations; an entry left at 0 counts as expired and due for refresh.
		 */
		public boolean isExpired() {
			return this.ttl < System.currentTimeMillis();
		}

		public boolean refreshNeeded() {
			return this.softTtl < System.currentTimeMillis();
		}
	}
}
