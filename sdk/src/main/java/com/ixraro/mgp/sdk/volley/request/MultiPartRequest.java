/*
 * Base for upload requests that send both results and errors to one OnFileCallBack:
 * OnErrorListener is handed to the superclass for errors, and an OnResultListener is kept for
 * results. Subclasses still provide the body and the parsing.
 */
package com.ixraro.mgp.sdk.volley.request;

import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnFileCallBack;
import com.ixraro.mgp.sdk.volley.listener.OnErrorListener;
import com.ixraro.mgp.sdk.volley.listener.OnResultListener;

/**
 * multipart/form-data上传请求：结果与错误交给OnFileCallBack
 */
public abstract class MultiPartRequest<T> extends Request<T> {

	private final Response.Listener<T> listener;

	public MultiPartRequest(int method, String url, Object tag, OnFileCallBack onFileCallBack) {
		super(method, url, tag, new OnErrorListener(tag, onFileCallBack));
		// The result listener is built from the same tag and callback as the error listener, so
		// both outcomes reach one callback.
		this.listener = new OnResultListener<T>(tag, onFileCallBack);
		setTag(tag);
	}

	@Override
	public void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
