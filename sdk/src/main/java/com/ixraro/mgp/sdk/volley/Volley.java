package com.ixraro.mgp.sdk.volley;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixraro.mgp.sdk.volley.cache.DiskBasedCache;
import com.ixraro.mgp.sdk.volley.core.RequestQueue;
import com.ixraro.mgp.sdk.volley.core.ServerDate;
import com.ixraro.mgp.sdk.volley.core.http.BasicNetwork;
import com.ixraro.mgp.sdk.volley.core.http.HttpStack;
import com.ixraro.mgp.sdk.volley.core.http.HurlStack;
import com.ixraro.mgp.sdk.volley.core.http.Network;
import com.ixraro.mgp.sdk.volley.request.Request;
import com.ixraro.mgp.sdk.volley.ui.ImageLoader;
import com.ixraro.mgp.sdk.volley.ui.NetworkImage;

import java.io.File;

/**
 * network initialization configuration
 * 
 */
public class Volley {
	// request save local path
	private final static String	DEFAULT_CACHE_DIR = "volley";

	private static Volley		volley = new Volley();
	private static RequestQueue	requestQueue;
	private static NetworkImage	networkImage;

	public static Volley getInstance() {
		return volley;
	}

	/**
	 * Only the first call builds the queue, image loader and server clock. Later calls keep them
	 * and just return this instance.
	 */
	public Volley initialize(Context context) {
		// The application context is kept so the long-lived queue and cache hold no Activity.
		Context ctx = context.getApplicationContext();
		if (null == requestQueue) {
			networkImage = new NetworkImage(ctx);
			requestQueue = Volley.newRequestQueue(ctx);
			ServerDate.getInstance().initialize(ctx);
		}

		return this;
	}

	public long serverDate() {
		return ServerDate.getInstance().getServerDate();
	}

	public ImageLoader getImageLoader() {
		// Call initialize first; until then networkImage is null.
		return networkImage.getImageLoader();
	}

	/**
	 * Configuration Network Requests Log information
	 * 
	 * @param isOutLog
	 *            whether output log information
	 * @param tag
	 *            request log tag name
	 */
	public void configNetwork(boolean isOutLog, String tag) {
		VLog.debug(isOutLog);
		VLog.setTag(tag);
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * in the network request queue to perform network requests
	 * 
	 * 
	 */
	public Object execute(Request request) {
		// Requires initialize. The returned label can later be passed to cancelAllByLabel.
		requestQueue.add(request);
		return request.getLabel();
	}

	/**
	 * cancel all requests for the given label
	 * 
	 * @param label
	 *            label, cannot be null
	 * 
	 */
	public void cancelAllByLabel(final Object label) {
		// cancel requests tagged with the label
		requestQueue.cancelAll(label);
		// cancel requests whose label is the given label
		requestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// Identity comparison: only requests holding this same label object match, not an
				// equal one.
				return label == request.getLabel();
			}
		});
	}

	/**
	 * according to tag to cancel request
	 * 
	 * @param tag
	 */
	public void cancelAllByTag(Object tag) {
		requestQueue.cancelAll(tag);
	}

	/**
	 * according to request object to cancel request
	 * 
	 * @param reqObj
	 */
	public void cancel(final Request reqObj) {
		requestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return (reqObj == request);
			}
		});
	}

	private static RequestQueue newRequestQueue(Context context,
			HttpStack stack) {
		// Responses are cached in a "volley" folder under the app cache directory.
		File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
		String userAgent = "volley/0";
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, 0);
			userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// With no stack given, requests go through HurlStack.
		if (stack == null) {
			stack = new HurlStack();
		}
		Network network = new BasicNetwork(stack);
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir),
				network);
		// The queue is started before it is returned, so added requests are dispatched right away.
		queue.start();
		return queue;
	}

	public static RequestQueue newRequestQueue(Context context) {
		return newRequestQueue(context, null);
	}
}
