/*
 * Single-method contract that turns a request into a NetworkResponse or a VolleyError;
 * NetworkDispatcher calls it on its worker threads.
 */
package com.ixraro.mgp.sdk.volley.core.http;

import com.ixraro.mgp.sdk.volley.core.NetworkResponse;
import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.request.Request;

/**
 * An interface for performing requests.
 */
public interface Network {
	NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
