// Stands in for the Alibaba tbrest SDK's RC4 cipher (not served by any registry); its built-in key is a hidden string.
package com.alibaba.sdk.android.tbrest.utils;

import com.lanvelia.gwdx.StringDecoder;

public class RC4 {
    public static byte[] rc4(byte[] data) {
        byte[] key = StringDecoder.decrypt("").getBytes();
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
