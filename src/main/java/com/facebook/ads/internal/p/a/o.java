/*
 * Checks an HTTPS server chain against pinned hashes: each certificate's encoded form and its
 * public key are digested and Base64-encoded, and the first match in either set accepts the
 * connection. No match anywhere in the chain throws CertificateException, which the client turns
 * into a failed request.
 */
package com.facebook.ads.internal.p.a;

import android.os.Build;
import android.util.Base64;

import app.delegate.gggnr;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class o {

    private static String a(byte[] data, String method) throws NoSuchAlgorithmException {
        MessageDigest d = MessageDigest.getInstance(method);
        d.reset();
        // Base64.DEFAULT adds line breaks and a trailing newline, so pinned entries must match
        // that exact form; despite the Hex variable names, the values are Base64.
        return Base64.encodeToString(d.digest(data), Base64.DEFAULT);
    }

    public static void a(HttpsURLConnection connection, Set<String> certificateHashes,
        Set<String> publicKeyHashes) throws Exception {
        try {
            // the check is skipped on one specific platform release
            if (Build.VERSION.SDK_INT == 15 && gggnr.ACFKO("").equals(Build.VERSION.RELEASE)) {
                return;
            }

            Certificate[] certificateChain = connection.getServerCertificates();

            // Any position in the chain may match, and an empty chain falls through to the
            // exception; a certificate that is not X509 throws ClassCastException, which also
            // fails the check.
            for (Certificate cert : certificateChain) {
                X509Certificate x509Cert = (X509Certificate) cert;
                String certHashHex = a(x509Cert.getEncoded(), gggnr.ACFKO(""));
                if (certificateHashes != null && certificateHashes.contains(certHashHex)) {
                    return;
                }

                String publicKeyHashHex = a(x509Cert.getPublicKey().getEncoded(), gggnr.ACFKO(""));
                if (publicKeyHashes != null && publicKeyHashes.contains(publicKeyHashHex)) {
                    return;
                }
            }
            throw new CertificateException(gggnr.ACFKO(""));
        } catch (Exception e) {
            throw e;
        }
    }
}
