/*
 * Supplies an identifier string used as extra input when ids are generated. It tries two property
 * lookups through SettingsReader, then a reflective static no-argument call, and finally a random
 * Base64 value, moving on only when the previous step gave an empty result.
 */
package com.ta.utdid2.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvelia.gwdx.StringDecoder;

import java.util.Random;

public class UtdidProvider {
    public static String getUtdid(Context context) {
        String deviceToken = null;
        if (StringUtil2.isEmpty(deviceToken)) {
            deviceToken = readStoredId();
        }
        if (StringUtil2.isEmpty(deviceToken)) {
            deviceToken = generateRandomId();
        }
        return deviceToken;
    }

    private static String readStoredId() {
        // The property names come from StringDecoder; the second is read only when the first is
        // empty.
        String deviceId = SettingsReader.get(StringDecoder.decrypt(""), "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SettingsReader.get(StringDecoder.decrypt(""), "");
        }
        if (TextUtils.isEmpty(deviceId)) {
            return readSystemId();
        }
        return deviceId;
    }

    private static String readSystemId() {
        try {
            // A reflection failure returns "", so getUtdid falls back to generateRandomId.
            return (String) Class.forName(StringDecoder.decrypt("")).getMethod(StringDecoder.decrypt("")).invoke(null);
        } catch (Exception e) {
            return "";
        }
    }

    // 16 bytes: seconds, nano time and two random ints, 4 bytes each
    public static String generateRandomId() {
        int seconds = (int) (System.currentTimeMillis() / 1000);
        // Keeps only the low 32 bits of nanoTime.
        int nanos = (int) System.nanoTime();
        int rnd0 = new Random().nextInt();
        int rnd1 = new Random().nextInt();
        byte[] secondsBytes = ByteConverter.getBytes(seconds);
        byte[] nanosBytes = ByteConverter.getBytes(nanos);
        byte[] rnd0Bytes = ByteConverter.getBytes(rnd0);
        byte[] rnd1Bytes = ByteConverter.getBytes(rnd1);
        byte[] result = new byte[16];
        System.arraycopy(secondsBytes, 0, result, 0, 4);
        System.arraycopy(nanosBytes, 0, result, 4, 4);
        System.arraycopy(rnd0Bytes, 0, result, 8, 4);
        System.arraycopy(rnd1Bytes, 0, result, 12, 4);
        // Sixteen bytes encode to 24 Base64 characters, the last two being padding.
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }
}
