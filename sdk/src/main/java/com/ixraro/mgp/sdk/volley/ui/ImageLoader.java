/*
 * Declares the ImageCache contract, with bitmaps stored and looked up by URL, that an ImageLoader
 * takes together with a RequestQueue.
 */
package com.ixraro.mgp.sdk.volley.ui;

import android.graphics.Bitmap;

import com.ixraro.mgp.sdk.volley.core.RequestQueue;

/**
 * 图片加载器（由Volley创建）
 */
public class ImageLoader {

	public interface ImageCache {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
	}
}
