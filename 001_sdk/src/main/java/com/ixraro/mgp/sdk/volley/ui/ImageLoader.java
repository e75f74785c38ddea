package com.ixraro.mgp.sdk.volley.ui;

import android.graphics.Bitmap;

import com.ixraro.mgp.sdk.volley.core.RequestQueue;

/**
 * 图片加载器：持有图片请求队列与内存缓存
 */
public class ImageLoader {
	private final RequestQueue requestQueue;
	private final ImageCache cache;

	public interface ImageCache {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
		this.requestQueue = queue;
		this.cache = imageCache;
	}
}
