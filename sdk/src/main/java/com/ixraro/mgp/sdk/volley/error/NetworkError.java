/*
 * Error for failures where no usable response body was received, with an optional cause.
 */
package com.ixraro.mgp.sdk.volley.error;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {
	public NetworkError() {
		super();
	}

	public NetworkError(Throwable cause) {
		super(cause);
	}
}
