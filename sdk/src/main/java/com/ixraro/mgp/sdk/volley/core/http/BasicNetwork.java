/*
 * Network implementation that runs a request through an HttpStack and turns the raw reply into a
 * NetworkResponse or a typed VolleyError. Conditional headers are built from the request's cached
 * entry; each Date header is passed to ServerDate; a 304 reuses the cached body. Timeouts and
 * 401/403 replies are retried for as long as the request's RetryPolicy allows. Other failures are
 * thrown as NoConnectionError, NetworkError or ServerError.
 */
package com.ixraro.mgp.sdk.volley.core.http;

import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.core.NetworkResponse;
import com.ixraro.mgp.sdk.volley.core.ServerDate;
import com.ixraro.mgp.sdk.volley.error.AuthFailureError;
import com.ixraro.mgp.sdk.volley.error.NetworkError;
import com.ixraro.mgp.sdk.volley.error.NoConnectionError;
import com.ixraro.mgp.sdk.volley.error.ServerError;
import com.ixraro.mgp.sdk.volley.error.TimeoutError;
import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.request.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 通过HttpStack执行请求：状态码转为对应的VolleyError，按RetryPolicy重试，并用Date头同步服务器时间
 */
public class BasicNetwork implements Network {
	private final HttpStack httpStack;

	public BasicNetwork(HttpStack httpStack) {
		this.httpStack = httpStack;
	}

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		// The loop repeats only when attemptRetryOnException returns normally; every other path
		// returns or throws.
		while (true) {
			HttpResponse httpResponse = null;
			byte[] responseContents = null;
			// Case-insensitive so later lookups such as "Date" or "ETag" match whatever case the
			// server used.
			Map<String, String> responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			try {
				Map<String, String> headers = new HashMap<String, String>();
				// Sends If-None-Match and If-Modified-Since when a cached entry is attached,
				// letting the server answer 304.
				addCacheHeaders(headers, request.getCacheEntry());
				httpResponse = httpStack.performRequest(request, headers);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				for (Header header : httpResponse.getAllHeaders()) {
					responseHeaders.put(header.getName(), header.getValue());
				}
				String date = responseHeaders.get("Date");
				if (date != null) {
					ServerDate.getInstance().syncServerDate(date);
				}
				if (statusCode == 304) {
					Cache.Entry entry = request.getCacheEntry();
					if (entry == null) {
						return new NetworkResponse(304, null, responseHeaders, true);
					}
					// New headers from the 304 are merged into the cached entry, so the returned
					// response carries the cached body with up-to-date headers; with no entry the
					// body is null.
					entry.responseHeaders.putAll(responseHeaders);
					return new NetworkResponse(304, entry.data, entry.responseHeaders, true);
				}
				responseContents = entityToBytes(httpResponse.getEntity());
				// A non-2xx status is thrown as IOException only after the body has been read, so
				// the catch below can tell "no body" from "server error with body".
				if (statusCode < 200 || statusCode > 299) {
					throw new IOException();
				}
				return new NetworkResponse(statusCode, responseContents, responseHeaders, false);
			} catch (SocketTimeoutException e) {
				attemptRetryOnException("socket", request, new TimeoutError());
			} catch (MalformedURLException e) {
				// A malformed URL is not retried and escapes as a runtime exception, which
				// NetworkDispatcher wraps in a VolleyError.
				throw new RuntimeException("Bad URL " + request.getUrl(), e);
			} catch (IOException e) {
				// No response at all means the connection failed.
				if (httpResponse == null) {
					throw new NoConnectionError(e);
				}
				// A response whose body could not be read is reported without status details.
				if (responseContents == null) {
					throw new NetworkError(e);
				}
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				NetworkResponse networkResponse = new NetworkResponse(statusCode, responseContents, responseHeaders, false);
				// Example: 401 or 403 is retried as an auth failure, while 404 or 500 throws
				// ServerError at once with the status and body.
				if (statusCode == 401 || statusCode == 403) {
					attemptRetryOnException("auth", request, new AuthFailureError(networkResponse));
				} else {
					throw new ServerError(networkResponse);
				}
			}
		}
	}

	/**
	 * Lets the retry policy decide: if retry() throws, the request gives up with that error; if it
	 * returns, the caller loops for another attempt.
	 */
	private static void attemptRetryOnException(String logPrefix, Request<?> request, VolleyError exception)
			throws VolleyError {
		// Read before retry() so both markers record the timeout of the attempt that just failed.
		int oldTimeout = request.getTimeoutMs();
		try {
			request.getRetryPolicy().retry(exception);
		} catch (VolleyError e) {
			request.addMarker(String.format("%s-timeout-giveup [timeout=%s]", logPrefix, oldTimeout));
			throw e;
		}
		request.addMarker(String.format("%s-retry [timeout=%s]", logPrefix, oldTimeout));
	}

	private static void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {
		if (entry == null) {
			return;
		}
		if (entry.etag != null) {
			headers.put("If-None-Match", entry.etag);
		}
		// A serverDate of 0 means the Date header was missing or unparseable, so no
		// If-Modified-Since is sent.
		if (entry.serverDate > 0) {
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			headers.put("If-Modified-Since", format.format(new Date(entry.serverDate)));
		}
	}

	private static byte[] entityToBytes(HttpEntity entity) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = entity == null ? null : entity.getContent();
		// A missing entity or stream gives an empty array, not null, which the IOException handler
		// treats as "body read".
		if (in == null) {
			return bytes.toByteArray();
		}
		try {
			byte[] buffer = new byte[1024];
			for (int count; (count = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
