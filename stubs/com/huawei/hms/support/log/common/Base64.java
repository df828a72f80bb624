// Stands in for the HMS support Base64 codec (not served by any registry): real Base64 decoding.
package com.huawei.hms.support.log.common;

public class Base64 {

    /** @throws IllegalArgumentException if the text is not Base64 */
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
