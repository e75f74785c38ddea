/*
 * Turns a UTF-8 string into Base64 ciphertext and back. Each call builds a fresh Cipher from the
 * stored key, so an instance carries no cipher state between calls.
 */
package com.ixraro.mgp.sdk.security.des;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密（DES/ECB/PKCS5Padding），密文为Base64；key取前8个字节
 */
public class CYDes {
	private static final String DEFAULT_KEY = "mgp@sdk!";
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final String key;

	public CYDes() {
		this(DEFAULT_KEY);
	}

	public CYDes(String key) {
		this.key = key;
	}

	public String encrypt(String value) throws Exception {
		// PKCS5 padding fills out whole 8-byte blocks: a 5-byte input gives 8 bytes, or 12 Base64
		// characters, and an 8-byte input gives 16 bytes, or 24 characters.
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(UTF_8)), Base64.NO_WRAP);
	}

	public String decrypt(String value) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP)), UTF_8);
	}

	private Cipher cipher(int mode) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec throws InvalidKeyException when the key has fewer than 8 UTF-8 bytes.
		cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes(UTF_8))));
		return cipher;
	}
}
