package com.ixraro.mgp.sdk.volley.request;

import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.core.http.HttpStack;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnFileCallBack;
import com.ixraro.mgp.sdk.volley.listener.OnErrorListener;
import com.ixraro.mgp.sdk.volley.listener.OnResultListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multipart/form-data上传：文本参数与文件，结果与错误交给OnFileCallBack
 */
public abstract class MultiPartRequest<T> extends Request<T> {
	private static final String CHARSET = "UTF-8";

	private final Response.Listener<T> listener;
	private final Map<String, String> stringParams = new LinkedHashMap<String, String>();
	private final Map<String, String> files = new LinkedHashMap<String, String>();
	private final String boundary = "volley-" + System.currentTimeMillis();

	public MultiPartRequest(int method, String url, Object tag, OnFileCallBack onFileCallBack) {
		super(method, url, tag, new OnErrorListener(tag, onFileCallBack));
		this.listener = new OnResultListener<T>(tag, onFileCallBack);
		setTag(tag);
	}

	public void addStringParam(String name, String value) {
		stringParams.put(name, value);
	}

	public void addFile(String name, String filePath) {
		files.put(name, filePath);
	}

	@Override
	public String getBodyContentType() {
		return String.format(HttpStack.CONTENT_TYPE_MULTIPART, CHARSET, boundary);
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> param : stringParams.entrySet()) {
				write(out, HttpStack.BOUNDARY_PREFIX + boundary + HttpStack.CRLF);
				write(out, HttpStack.HEADER_CONTENT_DISPOSITION + HttpStack.COLON_SPACE
						+ String.format(HttpStack.FORM_DATA, param.getKey()) + HttpStack.CRLF);
				write(out, HttpStack.HEADER_CONTENT_TRANSFER_ENCODING + HttpStack.COLON_SPACE
						+ HttpStack.EIGHT_BIT + HttpStack.CRLF + HttpStack.CRLF);
				write(out, param.getValue());
				out.write(HttpStack.CRLF_BYTES);
			}
			for (Map.Entry<String, String> file : files.entrySet()) {
				File upload = new File(file.getValue());
				write(out, HttpStack.BOUNDARY_PREFIX + boundary + HttpStack.CRLF);
				write(out, HttpStack.HEADER_CONTENT_DISPOSITION + HttpStack.COLON_SPACE
						+ String.format(HttpStack.FORM_DATA, file.getKey()) + HttpStack.SEMICOLON_SPACE
						+ String.format(HttpStack.FILENAME, upload.getName()) + HttpStack.CRLF);
				write(out, HttpStack.HEADER_CONTENT_TYPE + HttpStack.COLON_SPACE
						+ HttpStack.CONTENT_TYPE_OCTET_STREAM + HttpStack.CRLF);
				write(out, HttpStack.HEADER_CONTENT_TRANSFER_ENCODING + HttpStack.COLON_SPACE
						+ HttpStack.BINARY + HttpStack.CRLF + HttpStack.CRLF);
				InputStream in = new FileInputStream(upload);
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.write(HttpStack.CRLF_BYTES);
			}
			write(out, HttpStack.BOUNDARY_PREFIX + boundary + HttpStack.BOUNDARY_PREFIX + HttpStack.CRLF);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes(Charset.forName(CHARSET)));
	}

	@Override
	public void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
