/*
 * Decodes an HTTP response body with the charset named in its headers, or UTF-8 when none is
 * given, and hands the text to the callback's onResultParser. The parsed object reaches the caller
 * through an OnResultListener, and errors go through an OnErrorListener; both are built from the
 * same label and callback. The label is also stored as the request tag. parseNetworkResponse
 * records the headers and raw body as markers and attaches cache metadata from HttpHeaderParser.
 * An encoding or parser failure is returned as an error Response rather than thrown.
 */
package com.ixraro.mgp.sdk.volley.request;

import com.ixraro.mgp.sdk.volley.VLog;
import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.core.HttpHeaderParser;
import com.ixraro.mgp.sdk.volley.core.NetworkResponse;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.listener.OnErrorListener;
import com.ixraro.mgp.sdk.volley.listener.OnResultListener;

import java.io.UnsupportedEncodingException;

/**
 * 请求实体
 */
public class BeanRequest<T> extends Request<Object> {

	/**
	 * deliverResponse forwards every parsed object here, which passes it on to the callback
	 * together with the label.
	 */
	private Response.Listener<Object> mListener;

	private final OnNetworkCallBack<T> onNetworkCallBack;

	public BeanRequest(String url, Object label,
			OnNetworkCallBack onNetworkCallBack) {
		// Requests built without a method default to GET.
		this(Method.GET, url, label, onNetworkCallBack);
	}

	public BeanRequest(int method, String url, Object label,
			OnNetworkCallBack onNetworkCallBack) {
		super(method, url, label, new OnErrorListener(label, onNetworkCallBack));
		this.mListener = new OnResultListener<Object>(label, onNetworkCallBack);
		this.onNetworkCallBack = onNetworkCallBack;
		setTag(label);
	}

	public OnNetworkCallBack getOnNetworkCallBack() {
		return onNetworkCallBack;
	}

	@Override
	 public void deliverResponse(Object response) {
		mListener.onResponse(response);
	}

	@Override
	 public void deliverError(VolleyError error) {
		super.deliverError(error);
	}

	@Override
	public int compareTo(Request another) {
		return super.compareTo(another);
	}

	@Override
	public Response<Object> parseNetworkResponse(NetworkResponse response) {
		try {
			addMarkerToLast("Response Headers:\n" + buildHeaders(response.headers));
			// This marker decodes the body with the platform default charset, so for other
			// encodings its text can differ from jsonString below.
			addMarkerToLast("Response Data:\n" + new String(response.data) + "\n");
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
			Object t;
			try {
				// Any exception from the parser is turned into a ParseError, printing the stack
				// only when VLog.DEBUG is set. The catch below then wraps it in a second
				// ParseError, so the original exception ends up two causes deep.
				t = onNetworkCallBack.onResultParser(getLabel(),jsonString);
			} catch (Exception e) {
				if(VLog.DEBUG)e.printStackTrace();
				throw new ParseError(e);
			}
			return Response.success(t, entry);
		} catch (UnsupportedEncodingException e) {
			addMarker("network-parse:UnsupportedEncodingException");
			return Response.error(new ParseError(e));
		} catch (ParseError e) {
			addMarker("network-parse:UnsupportedParserException");
			return Response.error(new ParseError(e));
		} 
	}

}
