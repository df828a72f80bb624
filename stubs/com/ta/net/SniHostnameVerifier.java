// Stands in for the UTDID SDK's SNI hostname verifier (not served by any registry): the platform's default check against the requested host.
package com.ta.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Verifies the session against the host the request was made for.
class SniHostnameVerifier implements HostnameVerifier {
    private final String host;

    SniHostnameVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
