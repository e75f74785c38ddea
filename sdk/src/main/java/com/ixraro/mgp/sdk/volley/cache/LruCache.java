/*
 * Memory cache that only passes a maximum size to Android's LruCache and adds no behaviour of its
 * own.
 */
package com.ixraro.mgp.sdk.volley.cache;

/**
 * 内存缓存
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

	public LruCache(int maxSize) {
		super(maxSize);
	}
}
