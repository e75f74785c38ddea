package com.ixraro.mgp.sdk.volley.error;

/**
 * Indicates that there was no connection available for the request.
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {
    /**
     * As a NetworkError subtype, any instanceof check for it must come before NetworkError's.
     */
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
