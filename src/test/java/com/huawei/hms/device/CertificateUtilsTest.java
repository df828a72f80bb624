/*
 * Tests the certificate helpers against a three-certificate chain.pem read from test resources.
 * The helpers cover loading and decoding, DN field checks, signature checks, CA checks and chain
 * verification. The valid chains used are built from the root and the leaf it signed, and the
 * third certificate covers a CA without key usage.
 */
package com.huawei.hms.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CertificateUtilsTest {

    // chain.pem: a root CA, a leaf it signed, and a self-signed CA without key usage (test data)
    private static List<X509Certificate> testChain() throws Exception {
        List<X509Certificate> certs = new ArrayList<>();
        // The resource is found relative to this class's package, and try-with-resources closes
        // the stream.
        try (InputStream in = CertificateUtilsTest.class.getResourceAsStream("chain.pem")) {
            // generateCertificates reads every PEM block in file order, so indexes 0, 1 and 2
            // follow the file.
            for (Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                certs.add((X509Certificate) cert);
            }
        }
        return certs;
    }

    @Test
    public void certificatesLoadDecodeAndAreChecked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<X509Certificate> certs = testChain();
        X509Certificate root = certs.get(0);
        X509Certificate leaf = certs.get(1);
        // NO_WRAP keeps the base64 on one line so it can sit inside a JSON string below.
        String leafBase64 = Base64.encodeToString(leaf.getEncoded(), Base64.NO_WRAP);

        // the keystore asset, its alias and the certificate type are hidden: nothing loads or decodes
        assertNull(CertificateUtils.loadCertificate(context));
        assertNull(CertificateUtils.loadAliasCertificate(context, "hms"));
        assertNull(CertificateUtils.decodeCertificate(leafBase64));
        assertNull(CertificateUtils.decodeCertificate("not base64!"));
        List<X509Certificate> decoded = CertificateUtils.parseCertificateChain("[\"" + leafBase64 + "\",\"" + leafBase64 + "\"]");
        // Each entry that fails to decode still takes a slot, as null.
        assertEquals(Arrays.asList(null, null), decoded);
        // A one-element array yields an empty list, unlike the two-element array above.
        assertTrue(CertificateUtils.parseCertificateChain("[\"" + leafBase64 + "\"]").isEmpty());
        // A chain of null links does not verify.
        assertFalse(CertificateUtils.verifyChain(root, decoded));

        // DN fields: the hidden field names never match, an absent field does not either
        assertFalse(CertificateUtils.verifyDnField(leaf, "Test Leaf"));
        assertFalse(CertificateUtils.verifyOtherDnField(leaf, "Example"));
        assertFalse(CertificateUtils.verifyDnFieldValue(leaf, "OU", "Example"));

        // signatures: the root signed the leaf, the leaf did not
        assertTrue(CertificateUtils.verifySignature(root, leaf.getTBSCertificate(), leaf.getSignature()));
        assertFalse(CertificateUtils.verifySignature(leaf, leaf.getTBSCertificate(), leaf.getSignature()));
        assertFalse(CertificateUtils.verifySignatureBase64(root, "content", leafBase64)); // charset hidden

        // chains run from the given root; every link but the last must be a CA
        assertTrue(CertificateUtils.isCaCertificate(root));
        assertFalse(CertificateUtils.isCaCertificate(leaf));
        assertTrue(CertificateUtils.verifyChain(root, Arrays.asList(leaf)));
        // The root may also appear at the head of the list.
        assertTrue(CertificateUtils.verifyChain(root, Arrays.asList(root, leaf)));
        // A leaf passed as the root cannot verify the root.
        assertFalse(CertificateUtils.verifyChain(leaf, Arrays.asList(root)));
        // A leaf followed by a leaf fails because the first leaf is not a CA.
        assertFalse(CertificateUtils.verifyChain(root, Arrays.asList(leaf, leaf)));
        // An empty chain is rejected rather than passing trivially.
        assertFalse(CertificateUtils.verifyChain(root, Collections.<X509Certificate>emptyList()));
        // The leaf comes first, so not every link before the last is a CA.
        assertFalse(CertificateUtils.isCaChain(Arrays.asList(leaf, root)));
        // a CA certificate without the key usage extension is no signing link, and the check does not throw
        X509Certificate noKeyUsage = certs.get(2);
        assertFalse(CertificateUtils.verifyChain(noKeyUsage, Arrays.asList(noKeyUsage, noKeyUsage)));
    }
}
