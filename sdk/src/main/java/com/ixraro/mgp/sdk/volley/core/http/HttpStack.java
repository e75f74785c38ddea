package com.ixraro.mgp.sdk.volley.core.http;

import com.ixraro.mgp.sdk.volley.error.AuthFailureError;
import com.ixraro.mgp.sdk.volley.request.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EncodingUtils;

/**
 * An HTTP stack abstraction.
 */
public interface HttpStack {
	/**
	 * Shared pieces for building multipart/form-data request bodies.
	 */
	public static final String	CRLF						= "\r\n";
	public static final String	HEADER_CONTENT_TYPE			= "Content-Type";
	public static final String	HEADER_USER_AGENT			= "User-Agent";
	public static final String	HEADER_CONTENT_DISPOSITION	= "Content-Disposition";
	public static final String	HEADER_CONTENT_TRANSFER_ENCODING	= "Content-Transfer-Encoding";
	/**
	 * Format arguments in order: charset, then boundary.
	 */
	public static final String	CONTENT_TYPE_MULTIPART		= "multipart/form-data; charset=%s; boundary=%s";
	public static final String	BINARY						= "binary";
	public static final String	EIGHT_BIT					= "8bit";
	/**
	 * %s is the form field name.
	 */
	public static final String	FORM_DATA					= "form-data; name=\"%s\"";
	public static final String	BOUNDARY_PREFIX				= "--";
	public static final String	CONTENT_TYPE_OCTET_STREAM	= "application/octet-stream";
	/**
	 * %s is the uploaded file name.
	 */
	public static final String	FILENAME					= "filename=\"%s\"";
	public static final String	COLON_SPACE					= ": ";
	public static final String	SEMICOLON_SPACE				= "; ";
	/**
	 * Byte lengths are precomputed for sizing multipart bodies. All these strings are ASCII, so
	 * each equals its character count, e.g. CRLF_LENGTH is 2.
	 */
	public static final int		CRLF_LENGTH = CRLF.getBytes().length;
	public static final int		HEADER_CONTENT_DISPOSITION_LENGTH = HEADER_CONTENT_DISPOSITION.getBytes().length;
	public static final int		COLON_SPACE_LENGTH = COLON_SPACE.getBytes().length;
	public static final int		HEADER_CONTENT_TYPE_LENGTH = HEADER_CONTENT_TYPE.getBytes().length;
	public static final int		CONTENT_TYPE_OCTET_STREAM_LENGTH = CONTENT_TYPE_OCTET_STREAM.getBytes().length;
	public static final int		HEADER_CONTENT_TRANSFER_ENCODING_LENGTH = HEADER_CONTENT_TRANSFER_ENCODING.getBytes().length;
	public static final int		BINARY_LENGTH = BINARY.getBytes().length;
	public static final int		BOUNDARY_PREFIX_LENGTH = BOUNDARY_PREFIX.getBytes().length;
	/**
	 * Line separator written between multipart headers and parts.
	 */
	public static final byte[]	CRLF_BYTES = EncodingUtils.getAsciiBytes(CRLF);
	/**
	 * Performs an HTTP request with the given parameters.
	 * 
	 * <p>
	 * A GET request is sent if request.getPostBody() == null. A POST request is
	 * sent otherwise, and the Content-Type header is set to
	 * request.getPostBodyContentType().
	 * </p>
	 * 
	 * @param request
	 *            the request to perform
	 * @param headers
	 *            additional headers to be sent together with
	 *            {@link Request#getHeaders()}
	 * @return the HTTP response
	 */
	public HttpResponse performRequest(Request<?> request,
			Map<String, String> headers) throws IOException, AuthFailureError;
}
