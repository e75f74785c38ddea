/*
 * Uploads local files in a single multipart/form-data POST and returns the response body decoded
 * as UTF-8. Each map entry becomes one part, and the map key serves as both the form name and the
 * filename. File bytes are streamed from disk in 8 KB chunks. The closing boundary is written
 * before the response is read, because reading the response is what completes the request.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class HttpPostUtils {

	private static final String LINE_END = "\r\n";

	/**
	 * multipart/form-data 上传文件，表单名与文件名均为map的key
	 *
	 * @return 服务器返回的内容
	 */
	public static String httpPostFile(MbiConfig mbiConfig, String url, Map<String, File> files) throws IOException {
		// A random UUID is used as the boundary so it is unlikely to appear inside file bytes,
		// where it would end a part early.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			byte[] buffer = new byte[8192];
			for (Map.Entry<String, File> entry : files.entrySet()) {
				out.writeBytes("--" + boundary + LINE_END);
				out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getKey() + "\"" + LINE_END);
				out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
				InputStream in = new FileInputStream(entry.getValue());
				try {
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				out.writeBytes(LINE_END);
			}
			// The final boundary has a trailing "--", which under the multipart format marks the
			// end of the body.
			out.writeBytes("--" + boundary + "--" + LINE_END);
			out.close();

			// For an error status, HttpURLConnection.getInputStream throws IOException, so the
			// failure reaches the caller instead of being returned as text.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			for (int n; (n = in.read(buffer)) != -1; ) {
				result.write(buffer, 0, n);
			}
			in.close();
			return result.toString("UTF-8");
		} finally {
			// The connection is released even when writing or reading throws.
			conn.disconnect();
		}
	}
}
