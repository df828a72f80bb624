/*
 * Converts between strings and UTF-8 bytes, passing null through unchanged in both directions.
 * Each public method fixes the charset to UTF-8 and delegates to a private helper that does the
 * null check.
 */
package org.apache.commons.codec.binary;

import java.nio.charset.Charset;

import org.apache.commons.codec.Charsets;

public class StringUtils {
	
	/**
     * Converts the specified array of bytes into a string using the charset {@code Charsets.UTF_8}.
     *
     * @param bytesToDecode
     *            Byte array to decode.
     * @return A new string, or {@code null} if {@code bytesToDecode} is {@code null}.
     */
    public static String newStringUtf8(final byte[] bytesToDecode) {
        return newString(bytesToDecode, Charsets.UTF_8);
    }

    /**
     * Constructs a new String by decoding the specified array of bytes using the given charset.
     *
     * @param bytes
     *            The bytes to construct a String with; may be {@code null}.
     * @param charset
     *            The {@link Charset} to decode the bytes with.
     * @return A new {@code String} decoded from the specified array of bytes using the given {@link Charset},
     *         or {@code null} if {@code bytes} is {@code null}.
     * @see String#String(byte[], Charset)
     */
    private static String newString(final byte[] bytes, final Charset charset) {
        // Malformed input is not an error: invalid byte sequences decode to U+FFFD, the
        // replacement character.
        return bytes == null ? null : new String(bytes, charset);
    }

    /**
     * Converts the string to a byte array using the charset {@code Charsets.UTF_8}.
     *
     * @param stringToEncode
     *            The text to encode.
     * @return New byte array containing the encoded text, or {@code null} if the text is {@code null}.
     */
    public static byte[] getBytesUtf8(final String stringToEncode) {
        return getBytes(stringToEncode, Charsets.UTF_8);
    }

    /**
     * Converts the string to a byte array using the specified charset.
     *
     * @param stringToEncode
     *            The text to encode.
     * @param charset
     *            A non-null {@link Charset}.
     * @return New byte array containing the encoded text, or {@code null} if the text is {@code null}.
     */
    private static byte[] getBytes(final String stringToEncode, Charset charset) {
        // Characters UTF-8 cannot encode, such as a lone surrogate, become '?'; "é" encodes to the
        // two bytes 0xC3 0xA9.
        return stringToEncode == null ? null : stringToEncode.getBytes(charset);
    }
}
