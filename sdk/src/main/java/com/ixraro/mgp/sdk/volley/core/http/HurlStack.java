/*
 * HttpStack built on HttpURLConnection. It merges the request's own headers with the extra
 * headers, applies the request timeout to both connect and read, and sends GET or POST with an
 * optional body. It then wraps status, body stream and headers in an Apache HttpResponse for
 * BasicNetwork to read.
 */
package com.ixraro.mgp.sdk.volley.core.http;

import com.ixraro.mgp.sdk.volley.error.AuthFailureError;
import com.ixraro.mgp.sdk.volley.request.Request;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * An {@link HttpStack} based on {@link HttpURLConnection}.
 */
public class HurlStack implements HttpStack {

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		HashMap<String, String> map = new HashMap<String, String>();
		map.putAll(request.getHeaders());
		// The extra headers are added last, so on a name clash the conditional headers from
		// BasicNetwork replace the request's own.
		map.putAll(additionalHeaders);
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		int timeoutMs = request.getTimeoutMs();
		// One value serves as both the connect and the read timeout.
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		// The platform's HTTP cache is turned off, so caching is left to this library's Cache.
		connection.setUseCaches(false);
		connection.setDoInput(true);
		for (Map.Entry<String, String> header : map.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		// Only GET and POST are handled; any other method fails before anything is sent.
		switch (request.getMethod()) {
			case Request.Method.GET:
				connection.setRequestMethod("GET");
				break;
			case Request.Method.POST:
				connection.setRequestMethod("POST");
				byte[] body = request.getBody();
				// A POST with a null body sends no body and no Content-Type.
				if (body != null) {
					connection.setDoOutput(true);
					connection.addRequestProperty(HEADER_CONTENT_TYPE, request.getBodyContentType());
					DataOutputStream out = new DataOutputStream(connection.getOutputStream());
					out.write(body);
					out.close();
				}
				break;
			default:
				throw new IllegalStateException("Unknown method type.");
		}
		// This call is what sends the request and waits for the status line.
		int responseCode = connection.getResponseCode();
		// -1 means no valid HTTP response line was received; it is turned into an IOException so
		// BasicNetwork reports a network failure.
		if (responseCode == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
				new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
		// 4xx/5xx的响应体在错误流中
		InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in != null) {
			BasicHttpEntity entity = new BasicHttpEntity();
			entity.setContent(in);
			// The length comes from Content-Length and is -1 when that header is absent.
			entity.setContentLength(connection.getContentLength());
			response.setEntity(entity);
		}
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The null key holds the status line, not a header, so it is skipped.
			if (header.getKey() != null) {
				// Only the first value of each header is kept, so repeated headers lose all but
				// one value.
				response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
			}
		}
		return response;
	}
}
