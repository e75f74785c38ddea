/*
 * Turns HTTP response headers into cache entries and dates. Cache-Control is read first, falling
 * back to Expires minus Date, and both deadlines of the entry are set from the same freshness
 * time. Dates are RFC 1123 strings parsed in GMT, with 0 standing for absent or unparseable.
 */
package com.ixraro.mgp.sdk.volley.core;

import com.ixraro.mgp.sdk.volley.cache.Cache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Utility methods for parsing HTTP headers.
 */
public class HttpHeaderParser {

	/**
	 * 由Date、Cache-Control、Expires、ETag生成缓存条目；no-cache/no-store返回null
	 */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();
		Map<String, String> headers = response.headers;
		long serverDate = parseDateAsEpoch(headers.get("Date"));
		long serverExpires = parseDateAsEpoch(headers.get("Expires"));
		long softExpire = 0;
		String cacheControl = headers.get("Cache-Control");
		if (cacheControl != null) {
			long maxAge = 0;
			for (String token : cacheControl.split(",")) {
				token = token.trim();
				// Returning null stops caching altogether, because NetworkDispatcher only writes
				// to the cache when the response's cacheEntry is not null.
				if (token.equals("no-cache") || token.equals("no-store")) {
					return null;
				} else if (token.startsWith("max-age=")) {
					try {
						// An unparseable max-age value is skipped and leaves the previous maxAge
						// in place.
						maxAge = Long.parseLong(token.substring(8));
					} catch (NumberFormatException ignored) {
					}
				} else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
					// Tokens are applied in order: "max-age=60, must-revalidate" ends with 0, but
					// "must-revalidate, max-age=60" ends with 60.
					maxAge = 0;
				}
			}
			// Example: "max-age=60" gives now + 60,000 ms; a Cache-Control header without max-age
			// gives now, which is already expired when it is next read.
			softExpire = now + maxAge * 1000;
		} else if (serverDate > 0 && serverExpires >= serverDate) {
			// Example: Date 10:00:00 GMT and Expires 10:05:00 GMT give now + 300,000 ms; the
			// server's own interval is used, so a skewed device clock does not shift it. With
			// neither header, softExpire stays 0 and the entry is stale at once.
			softExpire = now + (serverExpires - serverDate);
		}

		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = headers.get("ETag");
		entry.softTtl = softExpire;
		// ttl equals softTtl, so an entry becomes due for refresh and expired at the same moment.
		entry.ttl = softExpire;
		entry.serverDate = serverDate;
		entry.responseHeaders = headers;
		return entry;
	}

	/**
	 * RFC1123日期转毫秒，无法解析时返回0
	 */
	public static long parseDateAsEpoch(String dateStr) {
		if (dateStr == null) {
			return 0;
		}
		// A new formatter on every call keeps this usable from several dispatcher threads, since
		// SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return format.parse(dateStr).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Content-Type中的charset，没有时返回defaultCharset
	 */
	public static String parseCharset(Map<String, String> headers, String defaultCharset) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				// Example: "text/html; charset=utf-8" yields "utf-8"; a parameter without "=" or
				// with more than one "=" is skipped.
				String[] pair = param.trim().split("=");
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					return pair[1];
				}
			}
		}
		return defaultCharset;
	}
}
