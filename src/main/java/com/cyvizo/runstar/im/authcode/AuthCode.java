package com.cyvizo.runstar.im.authcode;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reversible encoding of a saved secret under a key: the UTF-8 bytes are XORed with a key stream
 * (SHA-256 of the key and a block counter) and written as Base64. decode(encode(s, k), k) is s.
 */
public class AuthCode {

	public static String encode(String text, String key) {
		if (text == null) {
			return null;
		}
		try {
			byte[] data = xor(text.getBytes("UTF-8"), key);
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The text of an encoded value; "" when the value is not an encoding.
	 */
	public static String decode(String text, String key) {
		if (text == null) {
			return null;
		}
		try {
			byte[] data = xor(Base64.decode(text, Base64.NO_WRAP), key);
			return new String(data, "UTF-8");
		} catch (IllegalArgumentException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] xor(byte[] data, String key) throws UnsupportedEncodingException {
		byte[] keyBytes = (key == null ? "" : key).getBytes("UTF-8");
		byte[] out = new byte[data.length];
		byte[] block = null;
		for (int i = 0; i < data.length; i++) {
			if (i % 32 == 0) {
				block = keyBlock(keyBytes, i / 32);
			}
			out[i] = (byte) (data[i] ^ block[i % 32]);
		}
		return out;
	}

	private static byte[] keyBlock(byte[] key, int counter) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(key);
			digest.update(new byte[] { (byte) (counter >>> 24), (byte) (counter >>> 16),
					(byte) (counter >>> 8), (byte) counter });
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
