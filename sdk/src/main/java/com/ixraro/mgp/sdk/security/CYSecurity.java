/*
 * Single shared entry point that builds signed request headers through a HeaderAble created once
 * by init, and encrypts or decrypts strings with CYDes, using a caller key when one is given and
 * the no-argument CYDes otherwise. init must run before getHeader.
 */
package com.ixraro.mgp.sdk.security;

import android.text.TextUtils;

import com.ixraro.mgp.sdk.security.des.CYDes;
import com.ixraro.mgp.sdk.security.header.impl.HeaderImpl;
import com.ixraro.mgp.sdk.security.header.interfaces.HeaderAble;

import java.util.Map;

public class CYSecurity {

	private static final CYSecurity SECURITY_CENTER = new CYSecurity();
	private HeaderAble headerAble;

	public static CYSecurity getInstance() {
		return SECURITY_CENTER;
	}

	/**
	 * 初始化数据
	 * <p/>
	 * debug用于服务端区分请求为debug请求，如果是生产请设置为false
	 */
	public void init(String appKey, String appSecret, String cmbiId, String channelId, boolean debug) {
		// Only the first call takes effect; later calls with different credentials keep the
		// existing HeaderImpl.
		if (null == headerAble)
			headerAble = new HeaderImpl(appKey, appSecret, cmbiId, channelId, debug);
	}

	public Map<String, String> getHeader(String signData) {
		// Throws NullPointerException if init has not run, since headerAble is still null.
		return headerAble.signHeaderParams(signData);
	}

	/**
	 * 采用默认key加密
	 *
	 * @param value 需要加密的数据
	 * @return 经过加密后的数据
	 */
	public String encrypt(String value) throws Exception {
		return encrypt(null, value);
	}

	/**
	 * 采用自定义key加密
	 *
	 * @param key   自定义的key
	 * @param value 需要加密的数据
	 * @return 经过加密后的数据
	 */
	public String encrypt(String key, String value) throws Exception {
		// A null or empty key selects the no-argument CYDes instead of a custom key.
		if (!TextUtils.isEmpty(key))
			return new CYDes(key).encrypt(value);
		else
			return new CYDes().encrypt(value);
	}

	/**
	 * 采用默认key解密
	 *
	 * @param value 需要解密的数据
	 * @return 经过解密后的数据
	 */
	public String decrypt(String value) throws Exception {
		return decrypt(null, value);
	}

	/**
	 * 采用自定义key解密
	 *
	 * @param key   自定义的key
	 * @param value 需要解密的数据
	 * @return 经过解密后的数据
	 */
	public String decrypt(String key, String value) throws Exception {
		// Mirrors encrypt: a null or empty key falls back to the no-argument CYDes.
		if (!TextUtils.isEmpty(key))
			return new CYDes(key).decrypt(value);
		else
			return new CYDes().decrypt(value);
	}
}
