/*
 * Error for a response that could not be turned into the expected result; it may carry the
 * response or the underlying cause.
 */
package com.ixraro.mgp.sdk.volley.error;

import com.ixraro.mgp.sdk.volley.core.NetworkResponse;

/**
 * Indicates that the server's response could not be parsed.
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {
	public ParseError() {
	}

	public ParseError(NetworkResponse networkResponse) {
		super(networkResponse);
	}

	public ParseError(Throwable cause) {
		super(cause);
	}
}
