/*
 * Opens and configures HTTPS connections and writes their request bodies. The first a(...) opens
 * the URL and installs the socket factory and hostname verifier from SslConfig. It then sets the
 * timeouts and a header built by UserAgent, and returns the connection before it is connected. The
 * second a(...) writes the body to that connection, so callers use the two in that order.
 */
package com.huawei.hms.framework.network.grs.h.f;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.lanvelia.gwdx.StringDecoder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnections {
    /**
     * Create a new HTTPS connection whose socket factory trusts the certificate read from the assets,
     * and set the request header built from the post body.
     *
     * @param urlStr url to open
     * @param context context used to read the assets
     * @param postBody body the request header is built from
     * @return the connection, or null if the url is empty or not HTTPS
     * @throws IOException if the connection cannot be opened
     */
    public static HttpsURLConnection a(String urlStr, Context context, String postBody) throws IOException {
        // A null or empty url returns null, while a malformed one throws MalformedURLException,
        // which is an IOException.
        if (TextUtils.isEmpty(urlStr)) {
            return null;
        }
        final URL url = new URL(urlStr);
        URLConnection origConn = url.openConnection();

        // Any connection other than HTTPS, such as one for a plain http URL, is logged and gives
        // null.
        if (origConn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConn = (HttpsURLConnection) origConn;

            /*********************Http Connection***********************/
            try {
                // Set factory for check host name and verfy certificate.
                httpsURLConn.setSSLSocketFactory(com.huawei.hms.framework.network.grs.h.g.SslConfig.a(context));
                httpsURLConn.setHostnameVerifier(com.huawei.hms.framework.network.grs.h.g.SslConfig.a());
            } catch (IllegalArgumentException e) {
                // On IllegalArgumentException the connection keeps whichever factory and verifier
                // were set before the failure. An AssertionError from SslConfig.a(context) is not
                // caught here and propagates to the caller.
                Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }
            // Connecting and reading each time out after 10000 ms.
            httpsURLConn.setConnectTimeout(10000);
            httpsURLConn.setReadTimeout(10000);
            // Output has to be enabled before the second a(...) calls getOutputStream.
            httpsURLConn.setDoOutput(true);
            httpsURLConn.setUseCaches(false);

            // Http HEAder
            String requestHeader = com.huawei.hms.framework.network.grs.h.UserAgent.getUserAgent(context, StringDecoder.decrypt(""), postBody);
            Logger.d(StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + requestHeader);
            // postBody is passed as getUserAgent's userAgent argument, so a non-empty body becomes
            // the header's last part and an empty one selects the default.
            httpsURLConn.setRequestProperty(StringDecoder.decrypt(""), requestHeader);
            return httpsURLConn;
        } else {
            Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        return null;
    }

    public static void a(HttpsURLConnection httpsConn, String postData) throws IOException {
        // A null body is logged and nothing is written, while an empty string is still written as
        // zero bytes.
        if (postData == null) {
            Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            return;
        }
        if (httpsConn != null) {
            OutputStream os = null;
            try {
                os = httpsConn.getOutputStream();
                os.write(postData.getBytes(StringDecoder.decrypt("")));
                os.flush();
            } finally {
                // Closing in finally releases the stream even when write or flush throws, and that
                // IOException still reaches the caller.
                IoUtils.closeSecure(os);
            }
        } else {
            Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
    }
}
