/*
 * Supplies the TLS pieces for these connections. It keeps one shared StrictHostnameVerifier and,
 * on each call, builds a socket factory whose trust manager reads a certificate asset chosen by
 * the GRS brand.
 */
package com.huawei.hms.framework.network.grs.h.g;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;
import com.lanvelia.gwdx.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL configuration used for GRS communication.
 */
public class SslConfig {
    private static final HostnameVerifier a = new StrictHostnameVerifier();

    /**
     * Return the shared strict hostname verifier
     *
     * @return hostname verifier
     */
    public static HostnameVerifier a() {
        return a;
    }


    public static SSLSocketFactory a(Context context) {
        try {
            // The asset name is the brand value for a decoded key followed by a decoded suffix,
            // and a new factory is built on every call.
            InputStream stream = context.getAssets().open(GrsApp.getInstance().getBrand(StringDecoder.decrypt("")) + StringDecoder.decrypt(""));
            SecureX509TrustManager trustManager = new SecureX509TrustManager(stream,"");
            return new SecureSSLSocketFactoryNew(trustManager);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Failures become AssertionError, an unchecked Error, so callers that catch only
            // exceptions will not stop it.
            throw new AssertionError(e);
        }
    }
}
