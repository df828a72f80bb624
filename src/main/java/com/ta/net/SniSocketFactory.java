/*
 * Wraps an already-connected plain socket in TLS for the single host given at construction. The
 * layering createSocket overload does the work. It takes the platform SSLCertificateSocketFactory,
 * installs CertTrustManager from API N, sets the SNI host name, starts the handshake by requesting
 * the session, and checks the peer with the default hostname verifier. A socket that fails that
 * check is closed and an SSLPeerUnverifiedException is thrown.
 */
package com.ta.net;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;
import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.util.Logger2;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class SniSocketFactory extends SSLSocketFactory {
    /**
     * Every socket uses this host for SNI and verification, whatever host the caller passes in.
     */
    private String host = null;
    /**
     * Cached reflection lookup, used only below API 17.
     */
    private Method hostnameMethod = null;
    private HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public SniSocketFactory(String host) {
        super();
        this.host = host;
    }

    @Override
    public Socket createSocket() {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port) {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress inetHost, int port) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        return null;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        Logger2.logRelease("", StringDecoder.decrypt(""), this.host, StringDecoder.decrypt(""), host, StringDecoder.decrypt(""), port, StringDecoder.decrypt(""), autoClose);
        // A handshake timeout of 0 means the handshake has no timeout.
        SSLCertificateSocketFactory sslFactory = (SSLCertificateSocketFactory)SSLCertificateSocketFactory.getDefault(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sslFactory.setTrustManagers(CertTrustManager.getTrustManagers());
        }

        Logger2.logDebug("", StringDecoder.decrypt(""));
        Object ssl;
        // Below API 23 the given socket is not layered over: its address is read, it is closed if
        // autoClose is set, and a new TLS connection opens to the same address and port. From API
        // 23 the TLS socket wraps the existing socket and always takes over closing it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            InetAddress inetAddress = socket.getInetAddress();
            if (autoClose) {
                socket.close();
            }

            ssl = sslFactory.createSocket(inetAddress, port);
        } else {
            ssl = sslFactory.createSocket(socket, this.host, port, true);
        }

        SSLSocket sslSocket = (SSLSocket)ssl;
        Logger2.logDebug("", StringDecoder.decrypt(""));
        // Enables every protocol the socket supports, not only the default set.
        sslSocket.setEnabledProtocols(sslSocket.getSupportedProtocols());
        // From API 17 the factory sets SNI directly. Older versions call a method found by
        // reflection, and a failure there is only logged, so the handshake goes ahead without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sslFactory.setHostname(sslSocket, this.host);
        } else {
            try {
                if (this.hostnameMethod == null) {
                    this.hostnameMethod = sslSocket.getClass().getMethod(StringDecoder.decrypt(""), String.class);
                    this.hostnameMethod.setAccessible(true);
                }

                this.hostnameMethod.invoke(sslSocket, this.host);
            } catch (Exception e) {
                Logger2.logDebug("", StringDecoder.decrypt(""), e);
            }
        }

        // getSession starts the handshake if needed and blocks until it finishes.
        SSLSession ssls = sslSocket.getSession();
        if (!this.hostnameVerifier.verify(this.host, ssls)) {
            sslSocket.close();
            throw new SSLPeerUnverifiedException(StringDecoder.decrypt("") + this.host);
        } else {
            Logger2.logRelease("", StringDecoder.decrypt(""), ssls.getPeerHost());
            return sslSocket;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two factories are equal only when both hosts are non-empty and the same; a factory with
        // an empty host equals nothing, not even itself.
        if (!TextUtils.isEmpty(this.host) && obj instanceof SniSocketFactory) {
            String otherHost = ((SniSocketFactory)obj).host;
            return TextUtils.isEmpty(otherHost) ? false : this.host.equals(otherHost);
        } else {
            return false;
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }
}
