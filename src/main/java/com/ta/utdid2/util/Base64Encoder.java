package com.ta.utdid2.util;

import android.util.Base64;

public class Base64Encoder {
    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
