/*
 * Supplies a one-element TrustManager array whose single X509TrustManager accepts any client chain
 * but checks server chains against the platform's default trust managers. getTrustManagers lazily
 * builds and caches that array under the class lock, so its callers share one instance.
 * checkServerTrusted builds a new TrustManagerFactory on each call, initialises it with a null
 * KeyStore, and requires every trust manager it yields to accept the chain.
 */
package com.ta.net;

import com.lanvelia.gwdx.StringDecoder;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class LenientTrustManager implements X509TrustManager {
	/**
	 * Only assigned inside getTrustManagers, so once set the same array is handed out on every
	 * later call.
	 */
	private static TrustManager[] trustManagers = null;

	static synchronized TrustManager[] getTrustManagers() {
		if (LenientTrustManager.trustManagers == null) {
			LenientTrustManager.trustManagers = new TrustManager[] { new LenientTrustManager() };
		}
		return LenientTrustManager.trustManagers;
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	/*
	 * Delegate to the default trust manager.
	 */
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

		if (chain != null && chain.length > 0) {
			TrustManagerFactory tmf = null;
			// init tmf
			try {

				tmf = TrustManagerFactory
						.getInstance(StringDecoder.decrypt(""));//$NON-NLS-1$

				// A null KeyStore makes the factory use the platform's default trust store.
				tmf.init((KeyStore) null);

			} catch (NoSuchAlgorithmException e) {
				// Wrapping keeps the declared CertificateException contract, so callers handle a
				// single failure type.
				throw new CertificateException(e);
			} catch (KeyStoreException e) {
				throw new CertificateException(e);
			}

			if (tmf != null && tmf.getTrustManagers() != null) {

				TrustManager[] trustMgrs = tmf.getTrustManagers();

				// The first manager that throws CertificateException ends the loop and rejects the
				// chain.
				for (TrustManager tm : trustMgrs) {

					// cast tm to X509TrustManager
					((X509TrustManager) tm).checkServerTrusted(chain, authType);

				}

			}

		} else {
			// Null or empty chains fail with IllegalArgumentException rather than
			// CertificateException.
			throw new IllegalArgumentException(StringDecoder.decrypt(""));//$NON-NLS-1$
		}

	}

	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
