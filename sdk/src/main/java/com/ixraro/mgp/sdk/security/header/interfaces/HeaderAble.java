/*
 * Contract for turning request data into a map of signed header fields.
 */
package com.ixraro.mgp.sdk.security.header.interfaces;

import java.util.Map;

public interface HeaderAble {

	/** 获取协议头 */
	Map<String, String> signHeaderParams(String params);
}
