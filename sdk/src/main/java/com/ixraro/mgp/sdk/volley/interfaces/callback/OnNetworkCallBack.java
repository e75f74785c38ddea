/*
 * A callback that receives a labelled result or error, then a finish signal.
 */
package com.ixraro.mgp.sdk.volley.interfaces.callback;

public abstract class OnNetworkCallBack<T> {
    public T onResultParser(Object label, String response) throws Exception {
        // This is an unchecked cast: unless overridden, the raw string itself is returned as T.
        return (T)response;
    }
    public abstract void onHandleResult(Object label, T result);
    public abstract void onHandleError(Object label, int statusCode, String message);
    public abstract void onHandleFinish(Object label);
}
