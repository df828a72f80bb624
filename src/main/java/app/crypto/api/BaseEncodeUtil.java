/*
 * Ignores both arguments and returns a new zero-length byte array on every call.
 */
package app.crypto.api;

/**
 * The app's hidden strings stay hidden: this decodes nothing, so every
 * StringDecoder.decrypt(...) reads "" (as the blanked literals already do).
 */
public final class BaseEncodeUtil {
    public static byte[] decodeBase64(String data, int flags) {
        return new byte[0];
    }
}
