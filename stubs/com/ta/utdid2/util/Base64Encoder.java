// Stands in for the UTDID SDK's Base64 encoder (not served by any registry): real Base64 through android.util.Base64.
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
