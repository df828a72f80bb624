/*
 * Supplies a process-wide X509 trust manager, which SniSocketFactory installs on its SSL factory
 * from API level N. Server chains are checked by building a TrustManagerFactory from the
 * platform's default trust anchors and passing the chain to every trust manager it returns, so any
 * one of them can reject it by throwing. The socket and engine overloads forward non-empty chains
 * to that same two-argument check. getTrustManagers hands every caller one cached array.
 */
package com.ta.net;

import android.annotation.TargetApi;
import android.os.Build;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.util.Logger2;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

@TargetApi(Build.VERSION_CODES.N)
class CertTrustManager extends X509ExtendedTrustManager {
    /**
     * Created lazily under the class lock, then reused; it holds a single instance of this class.
     */
    private static TrustManager[] cachedTrustManagers = null;

    /**
     * Synchronized, so concurrent first calls still create only one array; every later call
     * returns that same array object, so callers share it.
     */
    static synchronized TrustManager[] getTrustManagers() {
        if (cachedTrustManagers == null) {
            cachedTrustManagers = new TrustManager[]{new CertTrustManager()};
        }

        return cachedTrustManagers;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        // The chain is checked before authType: a null or empty chain throws
        // IllegalArgumentException, and so does a null or empty authType, before any certificate
        // is examined.
        if (chain != null && chain.length != 0) {
            if (authType != null && authType.length() != 0) {
                try {
                    // Only the leaf certificate is checked, and only against the current time; any
                    // failure, expired or not yet valid, is rethrown as a CertificateException
                    // carrying a decoded message.
                    chain[0].checkValidity();
                } catch (Exception e) {
                    throw new CertificateException(StringDecoder.decrypt(""));
                }
            } else {
                throw new IllegalArgumentException(StringDecoder.decrypt(""));
            }
        } else {
            throw new IllegalArgumentException(StringDecoder.decrypt(""));
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine sslEngine) {
        Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        if (chain != null && chain.length > 0) {
            TrustManagerFactory factory = null;

            try {
                // A new factory is built on every call, with the algorithm name supplied by the
                // decoder.
                factory = TrustManagerFactory.getInstance(StringDecoder.decrypt(""));
                // A null KeyStore makes the factory use the platform's default trust anchors.
                factory.init((KeyStore) null);
            } catch (NoSuchAlgorithmException e) {
                throw new CertificateException(e);
            } catch (KeyStoreException e) {
                throw new CertificateException(e);
            }

            // Each manager is cast to X509TrustManager; the first one that rejects the chain
            // throws and ends the loop, so the chain passes only if all of them accept it.
            if (factory != null && factory.getTrustManagers() != null) {
                TrustManager[] managers = factory.getTrustManagers();
                int count = managers.length;

                for (int i = 0; i < count; i++) {
                    TrustManager manager = managers[i];

                    ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                }

            }
        } else {
            // An empty or null chain here is an IllegalArgumentException, not a
            // CertificateException.
            throw new IllegalArgumentException(StringDecoder.decrypt(""));
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        // A null or empty chain returns without throwing here, unlike the two-argument overload.
        if (chain != null && chain.length > 0) {
            checkServerTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine sslEngine) throws CertificateException {
        Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        if (chain != null && chain.length > 0) {
            checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no list of acceptable issuers is advertised.
        return new X509Certificate[0];
    }
}
