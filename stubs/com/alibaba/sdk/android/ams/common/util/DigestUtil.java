// Stands in for the Alibaba AMS SDK's signature digests (not served by any registry); their algorithm names are hidden strings.
package com.alibaba.sdk.android.ams.common.util;

import com.lanvelia.gwdx.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    private static final DigestUtil instance = new DigestUtil();

    public static DigestUtil getInstance() {
        return instance;
    }

    public String a(String text) {
        return digest(StringDecoder.decrypt(""), text);
    }

    public String b(String text) {
        return digest(StringDecoder.decrypt(""), text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte x : hash) {
                hex.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
