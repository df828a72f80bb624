// Stands in for the Alibaba tbrest SDK's hex helper (not served by any registry).
package com.alibaba.sdk.android.tbrest.utils;

public class MD5Utils {
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
