/*
 * Static helper that passes every string through one shared XorDecryptor with a fixed key; decode
 * is an alias for decrypt.
 */
package com.lanvelia.gwdx;

import app.crypto.impl.XorDecryptor;

public final class StringDecoder {
    private static final XorDecryptor decryptor = new XorDecryptor();

    public static String decrypt(String str) {
        return decryptor.decrypt(str, "BBBBsguAppEncrypt");
    }

    public static String decode(String str) {
        return decrypt(str);
    }
}
