/*
 * Base class for SDK HTTP requests. It holds the method, URL, label and error listener given at
 * construction, and the queue, ordering sequence, retry policy, cache entry, header source and
 * JSON body set later. Subclasses turn a NetworkResponse into a typed Response on a worker thread
 * and deliver it on the main thread, while errors go to the listener. While VLog.DEBUG is on,
 * markers from any thread are collected under the object's lock and printed once by finish, after
 * the request has left its queue.
 */
package com.ixraro.mgp.sdk.volley.request;

import com.ixraro.mgp.sdk.volley.VLog;
import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.core.NetworkResponse;
import com.ixraro.mgp.sdk.volley.core.RequestQueue;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.AuthFailureError;
import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;
import com.ixraro.mgp.sdk.volley.retry.RetryPolicy;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 请求基类：label标识请求（Volley.execute返回它），tag用于按tag取消
 */
public abstract class Request<T> implements Comparable<Request<T>> {

	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	public enum Priority {
		LOW, NORMAL, HIGH, IMMEDIATE
	}

	private final int method;
	private final String url;
	private final Object label;
	private final Response.ErrorListener errorListener;
	private Object tag;
	/**
	 * Boxed, so it stays null until setSequence is called. compareTo unboxes it, so both requests
	 * must have a sequence before they are compared.
	 */
	private Integer sequence;
	private RequestQueue requestQueue;
	/**
	 * Volatile, so a cancel from one thread is seen by the threads that check isCanceled.
	 */
	private volatile boolean canceled = false;
	private boolean responseDelivered = false;
	private RetryPolicy retryPolicy = new DefaultRetryPolicy();
	private Cache.Entry cacheEntry;
	private RequestHeaders asyncHeaders;
	private JSONObject requestBody;
	/** VLog.DEBUG时记录的请求过程，finish时输出 */
	private final List<String> markers = new ArrayList<String>();
	private final List<String> lastMarkers = new ArrayList<String>();

	public Request(int method, String url, Object label, Response.ErrorListener listener) {
		this.method = method;
		this.url = url;
		this.label = label;
		this.errorListener = listener;
	}

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public Object getLabel() {
		return label;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	public void setRequestQueue(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getCacheKey() {
		return method == Method.GET ? url : method + "-" + url;
	}

	public void setCacheEntry(Cache.Entry entry) {
		cacheEntry = entry;
	}

	public Cache.Entry getCacheEntry() {
		return cacheEntry;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * 签名等请求头在发送时由RequestHeaders生成
	 */
	public void setAsyncHeaders(RequestHeaders headers) {
		this.asyncHeaders = headers;
	}

	public Map<String, String> getHeaders() throws AuthFailureError {
		// With no header source the request sends no extra headers, and the empty map returned is
		// immutable.
		if (asyncHeaders == null) {
			return Collections.emptyMap();
		}
		return asyncHeaders.getHeaders(getLabel());
	}

	/**
	 * POST的JSON内容，按json.toString()发送（签名同样基于它）
	 */
	public void setRequestBody(JSONObject json) {
		this.requestBody = json;
	}

	public byte[] getBody() {
		// Null when no JSON was set; otherwise the UTF-8 bytes of the same toString text.
		return requestBody == null ? null : requestBody.toString().getBytes(Charset.forName("UTF-8"));
	}

	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	public boolean shouldCache() {
		return true;
	}

	public Priority getPriority() {
		return Priority.NORMAL;
	}

	public int getTimeoutMs() {
		// Read from the retry policy, so the value grows after each retry the policy allows.
		return retryPolicy.getCurrentTimeout();
	}

	public void setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	public RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	public void markDelivered() {
		responseDelivered = true;
	}

	public boolean hasHadResponseDelivered() {
		return responseDelivered;
	}

	/** 在工作线程中解析响应 */
	public abstract Response<T> parseNetworkResponse(NetworkResponse response);

	/** 在主线程交付结果 */
	public abstract void deliverResponse(T response);

	public void deliverError(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}

	public synchronized void addMarker(String tag) {
		if (VLog.DEBUG) {
			markers.add(tag + " [" + Thread.currentThread().getName() + "]");
		}
	}

	/** 在finish时输出于标记之后（如响应头与响应数据） */
	public synchronized void addMarkerToLast(String text) {
		if (VLog.DEBUG) {
			lastMarkers.add(text);
		}
	}

	public String buildHeaders(Map<String, String> headers) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> header : headers.entrySet()) {
			builder.append(header.getKey()).append(": ").append(header.getValue()).append("\n");
		}
		return builder.toString();
	}

	/** 请求结束：移出队列，输出日志 */
	public void finish(String tag) {
		// The queue is told first, whether or not logging is on.
		if (requestQueue != null) {
			requestQueue.finish(this);
		}
		if (VLog.DEBUG) {
			// String.valueOf writes "null" instead of failing when the URL is null.
			StringBuilder builder = new StringBuilder(String.valueOf(url));
			// Takes the same monitor as addMarker and addMarkerToLast, so neither list changes
			// while it is being printed.
			synchronized (this) {
				markers.add(tag);
				for (String marker : markers) {
					builder.append("\n  ").append(marker);
				}
				for (String text : lastMarkers) {
					builder.append("\n").append(text);
				}
			}
			VLog.d(builder.toString());
		}
	}

	/** 优先级高的先执行，相同优先级按加入顺序 */
	@Override
	public int compareTo(Request<T> other) {
		Priority left = getPriority();
		Priority right = other.getPriority();
		// The higher ordinal sorts first: this HIGH (2) against NORMAL (1) gives 1 - 2 = -1, so
		// this request runs first. Equal priorities fall back to sequence, so sequence 3 against 5
		// gives -2 and the earlier request runs first.
		return left == right ? sequence - other.sequence : right.ordinal() - left.ordinal();
	}
}
