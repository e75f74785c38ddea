/*
 * Turns a request error into callback calls. It works out a status code and a fixed message, then
 * calls onHandleError and then onHandleFinish with the same label.
 */
package com.ixraro.mgp.sdk.volley.listener;

import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.AuthFailureError;
import com.ixraro.mgp.sdk.volley.error.NetworkError;
import com.ixraro.mgp.sdk.volley.error.NoConnectionError;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.error.ServerError;
import com.ixraro.mgp.sdk.volley.error.TimeoutError;
import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;

public class OnErrorListener implements Response.ErrorListener {
    private final Object label;
	private final OnNetworkCallBack onNetworkCallBack;
	public OnErrorListener(Object label, OnNetworkCallBack onNetworkCallBack) {
		this.label = label;
		this.onNetworkCallBack = onNetworkCallBack;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// With no callback, the error is dropped silently.
		if (null != onNetworkCallBack) {
			String message = "未知错误";
			// Stays -1 when no network response is attached to the error.
			int statusCode = -1;
			if (null != error.networkResponse) {
				statusCode = error.networkResponse.statusCode;
			}
			
			// A 400 status passes the response body, decoded with the default charset, as the
			// message. Branch order matters: NoConnectionError extends NetworkError, so it must be
			// tested first.
			if(statusCode == 400) {
				message = new String(error.networkResponse.data);
			} 
			else if(error instanceof AuthFailureError) {
				message = "网络请求授权失败";
			} 
			else if(error instanceof ServerError) {
				message = "服务器错误";
			} 
			else if(error instanceof NoConnectionError) {
				message = "网络连接失败";
			} 
			else if(error instanceof NetworkError) {
				message = "网络数据连接错误";
			} 
			else if(error instanceof TimeoutError) {
				message = "连接服务器超时";
			}
			else if(error instanceof ParseError) {
				message = "数据解析异常";
			}

			// When no branch matches, the generic default message is sent.
			onNetworkCallBack.onHandleError(label, statusCode, message);
			onNetworkCallBack.onHandleFinish(label);
		}
	}
}
