/*
 * Checks that CertTrustManager and LenientTrustManager answer bad input the same way. Each accepts
 * no issuers, refuses an empty chain with IllegalArgumentException, and fails a one-slot chain
 * with CertificateException. The final block covers only CertTrustManager's socket overload.
 */
package com.ta.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrustAndSocketTest {

    @Test
    public void trustManagersRejectEmptyChainsAndFailOnTheHiddenAlgorithm() throws Exception {
        // Index 0 is taken and cast, so each getTrustManagers() must return at least one
        // X509TrustManager.
        X509TrustManager[] managers = {
                (X509TrustManager) CertTrustManager.getTrustManagers()[0],
                (X509TrustManager) LenientTrustManager.getTrustManagers()[0]};
        for (X509TrustManager manager : managers) {
            assertEquals(0, manager.getAcceptedIssuers().length);
            try {
                manager.checkServerTrusted(new X509Certificate[0], "RSA");
                fail("an empty chain is refused");
            } catch (IllegalArgumentException expected) {
            }
            try {
                // A one-slot array holding null passes the length check, so the exception here
                // comes from the later validation step.
                manager.checkServerTrusted(new X509Certificate[1], "RSA");
                fail("TrustManagerFactory.getInstance(\"\") has no algorithm");
            } catch (CertificateException expected) {
            }
        }
        try {
            ((CertTrustManager) managers[0]).checkClientTrusted(new X509Certificate[1], "", (java.net.Socket) null);
            fail("a blank auth type is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

}
