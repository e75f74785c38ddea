/*
 * Forwards a successful response to the callback under its label, then signals finish.
 */
package com.ixraro.mgp.sdk.volley.listener;

import android.util.Log;

import com.ixraro.mgp.sdk.volley.VLog;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;

public class OnResultListener<RT> implements Response.Listener<RT> {
    private final Object label; //asynchronous request as a signature label
	private final OnNetworkCallBack onNetworkCallBack;
	public OnResultListener(Object label, OnNetworkCallBack networkCallBack) {
        this.label = label;
		this.onNetworkCallBack = networkCallBack;
	}

	@Override
	public void onResponse(Object response) {
    	if (null != onNetworkCallBack) {
			try {
				// The response is passed as is, without calling onResultParser. Exceptions from
				// the handler are caught and logged only when debug logging is on.
				onNetworkCallBack.onHandleResult(label, response);
			} catch (Exception e) {
                if(VLog.DEBUG) Log.e(VLog.TAG,"Response Bind Error",e);
            } finally {
                // onHandleFinish runs even when the handler throws.
                onNetworkCallBack.onHandleFinish(label);
            }
        }
    }
}
