/*
 * Loads, decodes and checks X.509 certificates. One certificate comes from a keystore in the app
 * assets, and a chain comes from a JSON array of Base64 strings that is parsed and then decoded.
 * verifyChain walks that chain starting from a given certificate's public key, checking each
 * link's validity and signature, then requires CA status on all but the last. Subject DN fields
 * and detached Base64 signatures can also be checked against a certificate. Parse and verification
 * failures come back as null, false or an empty list, mostly after logging, rather than as
 * exceptions.
 */
package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.IOUtils;
import com.lanvelia.gwdx.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Utility class for X.509 certificate parsing and verifying.
 *
 */
public class CertificateUtils {
    /**
     * Searches the upper-cased DN for the type plus a separator and returns the original text from
     * one character past the type up to the next separator, or to the end. Only the name is
     * upper-cased, so a type given in lower case never matches; an absent type gives null.
     */
    private static String extractValue(String name, String type) {
        String caseName = name.toUpperCase(Locale.getDefault());

        String typeStr = type + StringDecoder.decrypt("");
        int index = caseName.indexOf(typeStr);
        if (index == -1) {
            return null;
        }

        int end = name.indexOf(StringDecoder.decrypt(""), index);
        int begin = index + type.length() + 1;
        if (end != -1) {
            return name.substring(begin, end);
        } else {
            return name.substring(begin);
        }
    }

    public static X509Certificate loadCertificate(Context context) {
        return loadAliasCertificate(context, StringDecoder.decrypt(""));
    }

    /**
     * Returns null for a null context or empty alias, an alias absent from the asset keystore, a
     * non-X.509 entry, or any load failure. An expired or not-yet-valid certificate also ends in
     * null, because checkValidity throws a CertificateException subclass that the catch below
     * handles.
     */
    public static X509Certificate loadAliasCertificate(Context context, String alias) {
        if (context == null || TextUtils.isEmpty(alias)) {
            HMSLog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            return null;
        }

        InputStream in = null;
        try {
            KeyStore ks = KeyStore.getInstance(StringDecoder.decrypt(""));
            in = context.getAssets().open(StringDecoder.decrypt(""));
            ks.load(in, "".toCharArray());

            if (!ks.containsAlias(alias)) {
                HMSLog.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + alias);
                // A missing alias has a side effect beyond the null result: it switches
                // HMSPackageManager to the old certificate.
                HMSPackageManager.getInstance(context).setUseOldCertificate(true);
                return null;
            }

            Certificate cert = ks.getCertificate(alias);
            if (!(cert instanceof X509Certificate)) {
                return null;
            }
            X509Certificate x509 = (X509Certificate) cert;
            x509.checkValidity();
            return x509;
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            HMSLog.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + e.getMessage());
            return null;
        } finally {
            // The asset stream is closed on every path, including the early returns.
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Empty input, invalid Base64 and an unparsable certificate all yield null, so callers cannot
     * tell them apart.
     */
    public static X509Certificate decodeCertificate(String encoded) {
        if(TextUtils.isEmpty(encoded)){
            return null;
        }
        try{
            byte[] der = Base64.decode(encoded);
            return parseCertificate(der);
        } catch (IllegalArgumentException e) {
            String msg = StringDecoder.decrypt("") + e.getMessage();
            HMSLog.e(StringDecoder.decrypt(""), msg);
            return null;
        }
    }

    /**
     * Returns null when the bytes do not parse as a certificate.
     */
    public static X509Certificate parseCertificate(byte[] der) {
        X509Certificate x509 = null;
        try {
            CertificateFactory factory = CertificateFactory.getInstance(StringDecoder.decrypt(""));
            InputStream in = new ByteArrayInputStream(der);
            x509 = (X509Certificate) factory.generateCertificate(in);
        } catch (CertificateException e) {
            String msg = StringDecoder.decrypt("") + e.getMessage();
            HMSLog.e(StringDecoder.decrypt(""), msg);
            return null;
        }
        return x509;
    }

    /**
     * A certificate counts as a CA only if its basic constraints mark it as one
     * (getBasicConstraints is -1 otherwise) and its key usage extension has bit 5, keyCertSign,
     * set. A missing key usage extension gives false.
     */
    public static boolean isCaCertificate(X509Certificate x509) {
        if (x509 == null) {
            return false;
        }
        int constraints = x509.getBasicConstraints();
        if (constraints == -1) {
            return false;
        } else {
            boolean[] usages = x509.getKeyUsage();
            int keyCertSign = 5;
            return usages != null && keyCertSign < usages.length ? usages[keyCertSign] : false;
        }
    }

    public static boolean verifyDnField(X509Certificate x509, String value) {
        return verifyDnFieldValue(x509, StringDecoder.decrypt(""), value);
    }

    public static boolean verifyOtherDnField(X509Certificate x509, String value) {
        return verifyDnFieldValue(x509, StringDecoder.decrypt(""), value);
    }

    /**
     * Compares value exactly with the subject DN field. A field absent from the DN makes
     * extractValue return null, and the result is false.
     */
    public static boolean verifyDnFieldValue(X509Certificate x509, String type, String value) {
        if (x509 == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(value)) {
            return false;
        }

        Principal principal = x509.getSubjectDN();
        String name = principal.getName();
        return value.equals(extractValue(name, type));
    }

    /**
     * Encodes content with the charset chosen by StringDecoder before checking the Base64
     * signature; bad Base64 or an unsupported charset gives false.
     */
    public static boolean verifySignatureBase64(X509Certificate x509, String content, String sig) {
        try {
            byte[] raw = content.getBytes(StringDecoder.decrypt(""));
            byte[] signature = Base64.decode(sig);
            return verifySignature(x509, raw, signature);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            HMSLog.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + e.getMessage());
        }
        return false;
    }

    public static boolean verifySignature(X509Certificate x509, byte[] raw, byte[] sig) {
        try {
            // The verifier uses the certificate's own signature algorithm with its public key, so
            // sig must be made with that algorithm by the matching private key.
            Signature verifier = Signature.getInstance(x509.getSigAlgName());
            verifier.initVerify(x509.getPublicKey());
            verifier.update(raw);
            return verifier.verify(sig);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            HMSLog.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + e.getMessage());
        }
        return false;
    }

    /**
     * Arrays with zero or one entry and malformed JSON give an empty list. Entries that fail to
     * decode stay in the list as null elements, which verifyChain rejects.
     */
    public static List<X509Certificate> parseCertificateChain(String chainJson) {
        List<String> encodedChain = parseCertificateArray(chainJson);
        List<X509Certificate> certificateChain = decodeCertificates(encodedChain);
        return certificateChain;
    }

    public static boolean verifyChain(X509Certificate x509, List<X509Certificate> chain) {
        if (chain == null || chain.size() == 0){
            return false;
        }

        if (x509 == null) {
            HMSLog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            return false;
        }

        PublicKey publicKey = x509.getPublicKey();
        // Each certificate must be signed by the key of the one before it, starting from x509. For
        // [A, B], A is verified with x509's key and B with A's key. Any expired, badly signed or
        // null link returns false.
        for (X509Certificate cert : chain) {
            if (cert == null) {
                return false;
            }

            try {
                cert.checkValidity();
                cert.verify(publicKey);
                publicKey = cert.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException
                    | NoSuchProviderException | SignatureException e) {
                HMSLog.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + e.getMessage());
                return false;
            }

        }
        return isCaChain(chain);
    }

    /**
     * Every certificate except the last must be a CA, so a one-element chain passes at once; for
     * [A, B, C] only A and B are checked.
     */
    public static boolean isCaChain(List<X509Certificate> chain) {
        int index = 0;
        for (index = 0; index < chain.size() - 1; index++) {
            X509Certificate cert = chain.get(index);
            if (!isCaCertificate(cert)) {
                return false;
            }
        }
        return true;
    }

    private static List<String> parseCertificateArray(String array) {
        List<String> certificates;
        try {
            JSONArray certificateArray = new JSONArray(array);
            // Arrays with fewer than two entries become an empty list, which makes verifyChain
            // return false.
            if (certificateArray.length() <= 1) {
                return Collections.emptyList();
            }
            certificates = new ArrayList<>(certificateArray.length());
            for (int i = 0; i < certificateArray.length(); i++) {
                String encoded = certificateArray.getString(i);
                certificates.add(encoded);
            }
        } catch (JSONException e) {
            String msg = StringDecoder.decrypt("") + e.getMessage();
            HMSLog.e(StringDecoder.decrypt(""), msg);
            return Collections.emptyList();
        }
        return certificates;
    }

    public static List<X509Certificate> decodeCertificates(List<String> encodedChain) {
        List<X509Certificate> certificateChain = new ArrayList<>(encodedChain.size());
        for (String encoded : encodedChain) {
            // Failed decodes are kept as null entries, so the output has the same size and order
            // as the input.
            certificateChain.add(decodeCertificate(encoded));
        }
        return certificateChain;
    }
}
