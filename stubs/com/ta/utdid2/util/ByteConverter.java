// Stands in for the UTDID SDK's int-to-bytes helper (not served by any registry).
package com.ta.utdid2.util;

public class ByteConverter {
    // The 4 bytes of value, high byte first.
    public static byte[] getBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
