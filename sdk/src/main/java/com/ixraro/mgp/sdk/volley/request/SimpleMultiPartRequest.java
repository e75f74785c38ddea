/*
 * A multipart request that is always sent as POST and hands its decoded response text to an
 * OnFileCallBack's onResultParser. Decoding follows the response charset with a UTF-8 default, and
 * cache metadata is attached to the result. A parser exception becomes a ParseError built from the
 * NetworkResponse, not from the exception, so the cause is not kept and no stack is printed.
 */
package com.ixraro.mgp.sdk.volley.request;

import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.core.HttpHeaderParser;
import com.ixraro.mgp.sdk.volley.core.NetworkResponse;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnFileCallBack;

import java.io.UnsupportedEncodingException;

/**
 * A concrete {@link MultiPartRequest} whose response is parsed by an
 * {@link OnFileCallBack}.
 */
public class SimpleMultiPartRequest extends MultiPartRequest<Object> { 

	private OnFileCallBack onFileCallBack;

	public SimpleMultiPartRequest(String url, Object tag, OnFileCallBack onFileCallBack) {
		// The method is fixed to POST, and the callback goes both to the superclass and to the
		// field used for parsing.
		super(Method.POST, url, tag, onFileCallBack);
		this.onFileCallBack = onFileCallBack;
	}

	@Override
	public Response<Object> parseNetworkResponse(NetworkResponse response) {
		try {
			addMarkerToLast("Response Headers:\n" + buildHeaders(response.headers));
			addMarkerToLast("Response Data:\n" + new String(response.data) + "\n");
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
			Object t;
			try {
				t = onFileCallBack.onResultParser(getLabel(),jsonString);
			} catch (Exception e) {
				// Building the error from the response keeps the status and data, but the parser's
				// own exception is dropped here.
				throw new ParseError(response);
			}
			return Response.success(t, entry);
		} catch (ParseError e) {
			// This ParseError is returned unchanged and, unlike the encoding case, adds no marker.
			return Response.error(e);
		} catch (UnsupportedEncodingException e) {
			addMarker("network-parse:UnsupportedEncodingException");
			return Response.error(new ParseError(e));
		} 
	}
}
