/*
 * Decodes Base64 text with Android's default flags; malformed input throws
 * IllegalArgumentException.
 */
package app.push.codec;

import android.util.Base64;

public class MessageBase {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
