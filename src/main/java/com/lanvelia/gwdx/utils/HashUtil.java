/*
 * Hashes a string with the digest algorithm named by algorithm and returns the digest as lowercase
 * hex.
 */
package com.lanvelia.gwdx.utils;

import com.lanvelia.gwdx.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil{
    public static final String algorithm= StringDecoder.decrypt("DwZ3");
    public static String hash(String content){
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(content.getBytes());
            byte[] bytes = messageDigest.digest();
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when that algorithm is unavailable, so callers must handle a null result.
        return null;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer st = new StringBuffer();
        for (byte b:bytes){
            int i = b & 0xFF;
            // Values below 0x10 get a leading zero so each byte yields exactly two digits: 0x0a
            // gives "0a", not "a".
            if (i < 0x10) st.append('0');
            st.append(Integer.toHexString(i));
        }
        return st.toString();
    }
}
