/*
 * Performs one blocking HTTP or HTTPS exchange and packs the outcome into an HttpResult. HTTPS
 * connections get an SniSocketFactory and an SniHostnameVerifier, both created from the first
 * HTTPS host seen and then reused. Request headers carry the package name, the SDK app key and a
 * Base64 signature that DigestUtils computes over the package name, a decoded constant, the app
 * key and the post body. After sending, it records the response code, one header value, a server
 * timestamp that may reset SdkContext's server time, the elapsed time and the response or error
 * body.
 */
package com.ta.net;

import android.text.TextUtils;
import android.util.Base64;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.core.SdkContext;
import com.ta.util.DigestUtils;
import com.ta.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {
    static {
        System.setProperty(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    }
    /**
     * Both fields are set on the first HTTPS request and not replaced afterwards, so they stay
     * bound to that request's host.
     */
    private static SniSocketFactory sslSocketFactory = null;
    private static SniHostnameVerifier hostnameVerifier = null;

    /**
     * Returns the default HttpResult (code -1, no data) for an empty URL, a URL without a host, or
     * a failure while opening the connection or setting the method.
     */
    public static HttpResult request(final String urlString, final String postData, final boolean isUpdate) {
        HttpResult result = new HttpResult();
        if (TextUtils.isEmpty(urlString)) {
            return result;
        } else {
            URL url = null;

            try {
                url = new URL(urlString);
                if (TextUtils.isEmpty(url.getHost())) {
                    return result;
                }
            } catch (MalformedURLException e) {
                Logger2.logError("", e);
                return result;
            } catch (IOException e) {
                Logger2.logError("", e);
                return result;
            } catch (Throwable e) {
                Logger2.logError("", e);
                return result;
            }

            HttpURLConnection httpUrlConn = null;

            try {
                httpUrlConn = (HttpURLConnection) url.openConnection();
                // Only HTTPS connections get the custom factory and verifier; plain HTTP keeps the
                // platform defaults.
                if (httpUrlConn instanceof HttpsURLConnection) {
                    if (HttpClient.sslSocketFactory == null) {
                        HttpClient.sslSocketFactory = new SniSocketFactory(url.getHost());
                    }

                    if (HttpClient.hostnameVerifier == null) {
                        HttpClient.hostnameVerifier = new SniHostnameVerifier(url.getHost());
                    }

                    ((HttpsURLConnection) httpUrlConn).setSSLSocketFactory(HttpClient.sslSocketFactory);
                    ((HttpsURLConnection) httpUrlConn).setHostnameVerifier(HttpClient.hostnameVerifier);

                }
            } catch (Throwable e) {
                Logger2.logError("", e);
                return result;
            }

            if (httpUrlConn != null) {
                httpUrlConn.setDoInput(true);
                // isUpdate chooses the request method, and only that branch enables output.
                if (isUpdate) {
                    httpUrlConn.setDoOutput(true);

                    try {
                        httpUrlConn.setRequestMethod(StringDecoder.decrypt(""));
                    } catch (ProtocolException e) {
                        Logger2.logError("", e);
                        return result;
                    }
                } else {
                    try {
                        httpUrlConn.setRequestMethod(StringDecoder.decrypt(""));
                    } catch (ProtocolException e) {
                        Logger2.logError("", e);
                        return result;
                    }
                }

                httpUrlConn.setUseCaches(false);
                // Connecting and reading each time out after 10 seconds.
                httpUrlConn.setConnectTimeout(10000);
                httpUrlConn.setReadTimeout(10000);
                httpUrlConn.setInstanceFollowRedirects(true);
                httpUrlConn.setRequestProperty(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                httpUrlConn.setRequestProperty(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                // signSource collects, in this order, the package name, a decoded constant, the
                // app key and the post body; changing the order changes every signature.
                StringBuilder signSource = new StringBuilder();
                httpUrlConn.setRequestProperty(StringDecoder.decrypt(""), "");
                String pkg = SdkContext.getInstance().getContext().getPackageName();
                if (!TextUtils.isEmpty(pkg)) {
                    try {
                        httpUrlConn.setRequestProperty(StringDecoder.decrypt(""), URLEncoder.encode(pkg, StringDecoder.decrypt("")));
                        // The header gets the URL-encoded package name while the signature gets it
                        // raw; if encoding throws, neither is added.
                        signSource.append(pkg);
                    } catch (Exception e) {
                        ;
                    }
                }

                httpUrlConn.setRequestProperty(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                signSource.append(StringDecoder.decrypt(""));
                String appKey = SdkContext.getInstance().getAppKey();
                httpUrlConn.setRequestProperty(StringDecoder.decrypt(""), appKey);
                Logger2.logDebug("", StringDecoder.decrypt("") + appKey);
                signSource.append(appKey);
                // A null postData is appended as the four characters "null".
                signSource.append(postData);
                String signedStr = DigestUtils.sign(signSource.toString());
                // The signature's bytes, in the platform default charset, are Base64-encoded
                // without line breaks to fit in a header.
                httpUrlConn.setRequestProperty(StringDecoder.decrypt(""), Base64.encodeToString(signedStr.getBytes(), Base64.NO_WRAP));
                // Timing starts before connect, so costMillis covers setup, upload and the wait
                // for the response code, but not the body read.
                long beginSubmitTs = System.currentTimeMillis();
                DataOutputStream dos = null;
                DataInputStream dis = null;

                try {
                    httpUrlConn.connect();
                    // Nothing is written for a null or empty body.
                    if (postData != null && postData.length() > 0) {
                        dos = new DataOutputStream(httpUrlConn.getOutputStream());
                        dos.writeBytes(postData);
                        dos.flush();
                    } else {
                        dos = null;
                    }
                } catch (Throwable e) {
                    Logger2.logDebug("", e);
                    // On a connect or upload failure the result keeps code -1 but still reports
                    // the elapsed time.
                    result.costMillis = System.currentTimeMillis() - beginSubmitTs;
                    return result;
                } finally {
                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (IOException e) {
                            Logger2.logDebug("", e);
                        }
                    }

                }

                try {
                    // getResponseCode blocks until the server replies; a failure is only logged
                    // and leaves the code at -1.
                    result.responseCode = httpUrlConn.getResponseCode();
                    result.responseHeader = httpUrlConn.getHeaderField(StringDecoder.decrypt(""));
                } catch (Exception e) {
                    Logger2.logDebug("", e);
                }

                try {
                    // A missing or non-numeric header makes parseLong throw; that is ignored and
                    // timestamp stays 0.
                    result.timestamp = Long.parseLong(httpUrlConn.getHeaderField(StringDecoder.decrypt("")));
                    Logger2.logDebug("", StringDecoder.decrypt("") + result.timestamp);
                    long defMills = SdkContext.getInstance().getServerTime();
                    // The stored server time is replaced only when the header value is positive
                    // and more than 1800000 ms (30 minutes) away from it. For example, a stored
                    // 1000000000 against a header of 1001000000 differs by 1000000 ms, which is
                    // under the limit, so nothing changes.
                    if (result.timestamp > 0L && (result.timestamp > defMills + 1800000L || result.timestamp < defMills - 1800000L)) {
                        SdkContext.getInstance().setServerTime(result.timestamp);
                    }
                } catch (Exception e) {
                    ;
                }

                result.costMillis = System.currentTimeMillis() - beginSubmitTs;
                ByteArrayOutputStream bytestr = new ByteArrayOutputStream();

                try {
                    try {
                        // The body is read in 2048-byte chunks; HttpURLConnection raises an
                        // IOException here for error status codes, and that switches to the error
                        // stream so its body is still captured.
                        dis = new DataInputStream(httpUrlConn.getInputStream());
                        byte[] buffer = new byte[2048];

                        int count;
                        while ((count = dis.read(buffer, 0, buffer.length)) != -1) {
                            bytestr.write(buffer, 0, count);
                        }
                    } catch (IOException e) {
                        Logger2.logDebug("", e);

                        try {
                            // getErrorStream returns null when there is no error body; wrapping
                            // null then fails on the first read, which lands in the catch below.
                            dis = new DataInputStream(httpUrlConn.getErrorStream());
                            byte[] buffer = new byte[2048];

                            int count;
                            while ((count = dis.read(buffer, 0, buffer.length)) != -1) {
                                bytestr.write(buffer, 0, count);
                            }
                        } catch (Exception e1) {
                            Logger2.logDebug("", e1);
                            // a failed error stream read leaves the result without data
                            if (dis != null) {
                                try {
                                    dis.close();
                                } catch (Exception e2) {
                                    Logger2.logDebug("", e2);
                                }
                            }
                            return result;
                        }
                    }
                } catch (Throwable e) {
                    // Any other failure closes the stream and is rethrown to the caller.
                    if (dis != null) {
                        try {
                            dis.close();
                        } catch (Exception e1) {
                            Logger2.logDebug("", e1);
                        }
                    }

                    throw e;
                }

                try {
                    if (dis != null) {
                        dis.close();
                    }
                } catch (Exception e) {
                    Logger2.logDebug("", e);
                }

                // An empty body leaves data null rather than a zero-length array.
                if (bytestr.size() > 0) {
                    result.data = bytestr.toByteArray();
                }
            }

            return result;
        }
    }

}
