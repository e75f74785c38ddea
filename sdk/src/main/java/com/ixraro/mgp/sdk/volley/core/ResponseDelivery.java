package com.ixraro.mgp.sdk.volley.core;

import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.request.Request;

/**
 * Interface to deliver parsed responses and errors.
 */
public interface ResponseDelivery {
    /**
     * Parse processing completed by custom post response to the host
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * Parse processing completed by custom post response to the host
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * Parse processing above normal such as file loss, network errors, send exception information to the host
     */
    public void postError(Request<?> request, VolleyError error);
}
