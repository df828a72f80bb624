/*
 * Computes a hex HMAC of a string under a built-in key. sign derives the key with buildKey, and
 * hmacHex turns both strings into bytes. hmac applies the inner and outer pad construction over a
 * 64-byte block, using digest for each hash, and toHex renders the result as lowercase hex.
 * Failures do not escape: hmacHex falls back to a default string and digest returns null.
 */
package com.ta.util;

import com.lanvelia.gwdx.StringDecoder;

import java.security.MessageDigest;

public class DigestUtils {
	/**
	 * Lookup table for a single nibble, giving lowercase hex output.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 生成基于 HMAC 算法的消息鉴别码
	 */
	private static String hmacHex(String key, String source) {

		// This default is returned unchanged when hmac yields null or throws.
		String macString = StringDecoder.decrypt(""); //$NON-NLS-1$
		try {
			byte[] mac = hmac(key.getBytes(), source.getBytes());
			if (mac != null) {
				macString = toHex(mac);
			}
		} catch (Exception e) {
			Logger2.logDebug("", e); //$NON-NLS-1$
		}

		return macString;

	}

	private static byte[] digest(byte[] data) {
		byte[] dg = null;
		// Null input, or any failure in getInstance or digest, gives a null result instead of an
		// exception.
		if (data != null) {
			try {
				MessageDigest digest = MessageDigest.getInstance(StringDecoder.decrypt("")); //$NON-NLS-1$
				digest.update(data);
				dg = digest.digest();
			} catch (Exception e) {
				Logger2.logError("", e); //$NON-NLS-1$
			}
		}
		return dg;
	}

	private static String toHex(byte[] input) {
		if (input == null)

			return ""; //$NON-NLS-1$

		StringBuilder output = new StringBuilder(input.length * 2);

		for (int i = 0; i < input.length; i++) {

			// Masking with 0xFF undoes sign extension, so the byte -1 becomes 255 and renders as
			// "ff".
			int current = input[i] & 0xFF;

			output.append(HEX_DIGITS[(current & 0xF0) >>> 4]);

			output.append(HEX_DIGITS[current & 0x0F]);

		}

		return output.toString();

	}

	private static byte[] hmac(byte[] key, byte[] message) {
		byte[] ipad = new byte[64];
		byte[] opad = new byte[64];

		for (int i = 0; i < 64; i++) {
			ipad[i] = (byte) 0x36;
			opad[i] = (byte) 0x5C;
		}

		byte[] actualKey = new byte[64]; // Create actual key.
		byte[] keyArr = key;

		// A key longer than the 64-byte block is replaced by its digest before padding.
		if (key.length > 64) {
			// If key length is bigger than 64 bytes
			// just hash the key...
			keyArr = digest(key);
		}

		for (int i = 0; i < keyArr.length; i++) {
			actualKey[i] = keyArr[i];
		}

		if (keyArr.length < 64) {
			// pad with zero
			for (int i = keyArr.length; i < actualKey.length; i++) {
				actualKey[i] = 0;
			}
		}

		byte[] keyIpad = new byte[64];

		for (int i = 0; i < actualKey.length; i++) {
			keyIpad[i] = (byte) (actualKey[i] ^ ipad[i]);
		}

		byte[] keyIpadMessage = new byte[keyIpad.length + message.length];
		for (int i = 0; i < keyIpad.length; i++) {
			keyIpadMessage[i] = keyIpad[i];
		}
		for (int i = 0; i < message.length; i++) {
			// The message starts at offset 64 because actualKey is always 64 bytes long.
			keyIpadMessage[actualKey.length + i] = message[i];
		}

		byte[] hashedKeyIpadMessage = digest(keyIpadMessage);

		byte[] keyOpad = new byte[64];

		for (int i = 0; i < 64; i++) {
			keyOpad[i] = (byte) (actualKey[i] ^ opad[i]);
		}

		// fin is 64 bytes of key XOR opad followed by the inner hash, so its length is 64 plus the
		// digest length.
		byte[] fin = new byte[keyOpad.length + hashedKeyIpadMessage.length];
		for (int i = 0; i < keyOpad.length; i++) {
			fin[i] = keyOpad[i];
		}
		for (int i = 0; i < hashedKeyIpadMessage.length; i++) {
			fin[actualKey.length + i] = hashedKeyIpadMessage[i];
		}

		return digest(fin);
	}

	/**
	 * 生成基于 HMAC 算法的消息鉴别码
	 */
	public static String sign(String source) {
		return hmacHex(buildKey(), source);
	}

	private static String buildKey() {

		String key = StringDecoder.decrypt(""); //$NON-NLS-1$
		byte[] keyBytes = key.getBytes();

		try {
			int length = StringDecoder.decrypt("").length(); //$NON-NLS-1$
			// Each key byte at index i is raised by i, so the bytes 'a','a' become 'a','b'. The
			// loop runs for the second decoded string's length, and an index beyond keyBytes
			// throws, which makes buildKey return null.
			for (byte i = 0; i < length; i++) {
				keyBytes[i] += i;
			}

			// The key passed to hmac is the hex text of the shifted bytes, so it is twice as long
			// as keyBytes.
			return toHex(keyBytes);

		} catch (Exception e) {

		}

		return null;
	}

}
