/*
 * The first construction creates a request queue, an LruCache keyed by URL, and an ImageLoader
 * that reads and writes bitmaps through that cache. All three are static, so later instances reuse
 * them and ignore their own context.
 */
package com.ixraro.mgp.sdk.volley.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.cache.LruCache;
import com.ixraro.mgp.sdk.volley.core.RequestQueue;

public class NetworkImage{
	private static RequestQueue imageQueue;
    private static ImageLoader imageLoader;
	private static LruCache<String, Bitmap>lruCache;
	public NetworkImage(Context context) {
		if(null == imageQueue){
			imageQueue = Volley.newRequestQueue(context);
			// The capacity is 1024*1024*20 = 20971520, counted in whatever units this LruCache
			// uses to size its entries.
			lruCache= new LruCache<String, Bitmap>(1024*1024*20);
			ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
				public Bitmap getBitmap(String url) {
					return lruCache.get(url);
				}
				public void putBitmap(String url, Bitmap bitmap) {
					lruCache.put(url, bitmap);
				}
			};
			imageLoader = new ImageLoader(imageQueue, imageCache);
		}
	}
	
	/**
	 * Every instance returns the same shared loader.
	 */
	public ImageLoader getImageLoader(){
		return imageLoader;
	}
	
}
