/*
 * Collects key/value pairs and renders them as a query string of key=value pairs joined by "&".
 * put replaces any earlier value for the key and returns the same object, so calls can be chained.
 * url builds the string on demand and can URL-encode values with UTF-8; keys are never encoded.
 * Pairs come out in HashMap iteration order, not insertion order.
 */
package com.ixraro.mgp.sdk.volley.param;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UrlParam {

	private final Map<String, Object> param = new HashMap<String, Object>();

	public UrlParam put(String key, Object value) {
		if (param.containsKey(key)) {
			param.remove(key);
		}
		param.put(key, value);
		return this;
	}

	/**
	 * Example: put("a","x y").put("b", new Integer[]{1,2}) gives a=x+y&b=1,2 with encoding on, in
	 * either pair order, since URLEncoder turns a space into "+".
	 */
	public String url(boolean urlEncode) {
		return buildPath(param, urlEncode);
	}

	@Override
	public String toString() {
		// toString is the unencoded form of the same pairs.
		return url(false);
	}

	public UrlParam clear() {
		param.clear();
		return this;
	}

	@SuppressWarnings("unchecked")
	private static String buildPath(Map<String, Object> spellParams,
			boolean urlEncode) {
		StringBuilder builder = new StringBuilder();
		if (spellParams == null) {
			return "";
		}
		Iterator<Map.Entry<String, Object>> iterator = spellParams.entrySet()
				.iterator();
		Map.Entry<String, Object> entry;
		while (iterator.hasNext()) {
			entry = iterator.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			// A separator goes before every pair except the first, which is detected by the
			// builder still being empty.
			if (builder.length() != 0) {
				builder.append("&");
			}
			builder.append(key);
			builder.append("=");
			// A null value produces "key=" with nothing after it, whether or not encoding is on.
			if (null == value) {
				fixString(builder, "", urlEncode);
			} else if (value instanceof List<?>) {
				List<Object> list = (List<Object>) value;
				for (int i = 0; i < list.size(); i++) {
					fixString(builder, list.get(i), urlEncode);
					// A comma follows every element except the last, so an empty list gives "key="
					// and {"a","b"} gives "key=a,b".
					builder.append(i == (list.size() - 1) ? "" : ",");
				}
			} else if (value instanceof String[]) {
				String[] arr = (String[]) value;
				for (int i = 0; i < arr.length; i++) {
					fixString(builder, arr[i], urlEncode);
					builder.append(i == (arr.length - 1) ? "" : ",");
				}
			} else if (value instanceof Double[]) {
				Double[] arr = (Double[]) value;
				for (int i = 0; i < arr.length; i++) {
					// Numeric array elements are appended without encoding, and a null element is
					// written as "null".
					builder.append(String.valueOf(arr[i]));
					builder.append(i == (arr.length - 1) ? "" : ",");
				}
			} else if (value instanceof Float[]) {
				Float[] arr = (Float[]) value;
				for (int i = 0; i < arr.length; i++) {
					builder.append(String.valueOf(arr[i]));
					builder.append(i == (arr.length - 1) ? "" : ",");
				}
			} else if (value instanceof Integer[]) {
				Integer[] arr = (Integer[]) value;
				for (int i = 0; i < arr.length; i++) {
					builder.append(String.valueOf(arr[i]));
					builder.append(i == (arr.length - 1) ? "" : ",");
				}
			} else {
				// Any other object is written through String.valueOf, so its toString decides the
				// text.
				fixString(builder, value, urlEncode);
			}
		}
		return builder.toString();
	}

	private static void fixString(StringBuilder builder, Object o,
			boolean urlEncode) {
		String s = "";
		if (urlEncode) {
			s = urlEncode(String.valueOf(o));
		} else {
			s = String.valueOf(o);
		}
		builder.append(s);
	}

	private static String urlEncode(String value) {
		// String.valueOf never returns null here, so this check only catches the empty string.
		if (TextUtils.isEmpty(value)) {
			return "";
		} else {
			try {
				return URLEncoder.encode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Only reached when UTF-8 is reported as unsupported, in which case the value goes out
		// unencoded.
		return value;
	}
}
