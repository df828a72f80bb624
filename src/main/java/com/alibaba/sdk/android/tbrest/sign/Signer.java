/*
 * Produces a hex-encoded MAC signature of an input string, keyed either with the caller's secret
 * or with a key derived once through RC4. The constructor fixes both keys and the key mode. sign
 * checks that both credentials are set and the input is non-null, then delegates to hmacHex. It
 * returns null on any missing value or signing failure.
 */
package com.alibaba.sdk.android.tbrest.sign;

import com.alibaba.sdk.android.tbrest.utils.LogUtil;
import com.alibaba.sdk.android.tbrest.utils.MD5Utils;
import com.alibaba.sdk.android.tbrest.utils.RC4;
import com.lanvelia.gwdx.StringDecoder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Signer {

    private boolean useRawKey = false;
    private String appKey = null;
    private String secretKey = null;
    private byte[] rc4Key = null;

    public static String hmacHex(byte[] secretKey, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException {
        // The algorithm is looked up by name, and that same name is given to the key spec, so the
        // key and the Mac always agree.
        Mac mac = Mac.getInstance(StringDecoder.decode(""));
        mac.init(new SecretKeySpec(secretKey, mac.getAlgorithm()));
        return MD5Utils.toHexString(mac.doFinal(data));
    }


    public Signer(String appKey, String secretKey, boolean rawKey) {
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.useRawKey = rawKey;
    }

    /**
     * Computed on the first call and cached in rc4Key for later signatures.
     */
    private byte[] getRc4Key() {
        if (rc4Key == null) {
            rc4Key = RC4.rc4(new byte[]{});
        }
        return rc4Key;
    }

    public String sign(String input) {
        if (appKey == null || secretKey == null) {
            LogUtil.e(StringDecoder.decode(""));
            return null;
        }

        if (input == null) {
            return null;
        }

        // Signs with the given secret when raw keys are used, otherwise with the built-in RC4 key
        String result = null;
        try {
            result = useRawKey ? hmacHex(secretKey.getBytes(), input.getBytes()) : hmacHex(getRc4Key(), input.getBytes());
        } catch (Exception e) {
            LogUtil.e(StringDecoder.decode("") + e);
        }

        return result;
    }
}
