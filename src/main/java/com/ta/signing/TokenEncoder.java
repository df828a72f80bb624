/*
 * Runs text through Rc4Cipher and returns the bytes as Base64 without line breaks.
 */
package com.ta.signing;

import android.text.TextUtils;
import android.util.Base64;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.util.Logger2;
import com.ta.util.Rc4Cipher;

public class TokenEncoder {
    /**
     * Returns an empty string for null or empty input and on any cipher or encoding failure, so
     * callers cannot tell a failure from empty input.
     */
    public static String encryptToBase64(String text) {
        String encodedString = "";
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte encryptedBytes[] = Rc4Cipher.decrypt(text.getBytes());
            encodedString = new String(Base64.encode(encryptedBytes, Base64.NO_WRAP), StringDecoder.decrypt(""));
        } catch (Exception e) {
            Logger2.logError("", e);

        }
        return encodedString;
    }
}
