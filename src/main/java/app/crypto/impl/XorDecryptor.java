/*
 * Reverses a Base64-then-XOR encoding: decrypt decodes Base64 text without line wrapping, XORs the
 * bytes with a repeating key, and builds a string from the result.
 */
package app.crypto.impl;

import app.crypto.api.BaseEncodeUtil;
import app.crypto.api.Decryptor;

import java.io.UnsupportedEncodingException;

public final class XorDecryptor implements Decryptor {
	/**
	 * Works in place and returns the same array. The key repeats, and only the low byte of each
	 * char counts.
	 */
	private static byte[] xorBytes(byte[] data, String key) {
		int dataLen = data.length;
		int keyLen = key.length();
		int keyIndex = 0;

		for (int i = 0; i < dataLen; i++) {
			if (keyIndex >= keyLen) {
				keyIndex = 0;
			}
			data[i] ^= key.charAt(keyIndex);
			keyIndex += 1;
		}

		return data;
	}

	public String decrypt(String encodedData, String secretKey) {
		try {
			byte[] base64Decoded = BaseEncodeUtil.decodeBase64(encodedData,
					android.util.Base64.NO_WRAP);
			byte[] decrypted = xorBytes(base64Decoded, secretKey);
			return new String(decrypted, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The try block's buffer is out of scope here and was already XORed, so the text is
			// decoded again; the string is then built with the platform charset.
			byte[] base64Decoded = BaseEncodeUtil.decodeBase64(encodedData,
					android.util.Base64.NO_WRAP);
			byte[] decrypted = xorBytes(base64Decoded, secretKey);
			return new String(decrypted);
		}
	}
}
