package com.ta.signing;

import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.util.Logger2;
import com.ta.util.Rc4Cipher;
import com.ta.utdid2.util.Base64Encoder;

public class TokenEncoder {
    public static String encryptToBase64(String str) {
        String encodedString = "";
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            byte encryptedBytes[] = Rc4Cipher.decrypt(str.getBytes());
            encodedString = new String(Base64Encoder.encode(encryptedBytes, 2), StringDecoder.decrypt(""));
        } catch (Exception e) {
            Logger2.logError("", e);

        }
        return encodedString;
    }
}
