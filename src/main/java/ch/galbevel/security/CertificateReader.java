/*
 * Parses one X.509 certificate in the constructor and answers queries on it: its public key, an
 * issuer-name fragment match, trust by the platform's default trust store, and its validity
 * window. If parsing fails, the certificate stays null and every query throws
 * NullPointerException.
 */
package ch.galbevel.security;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class CertificateReader {

    private X509Certificate certificate;
    private InputStream stream;

    public CertificateReader(final InputStream certificateStream) {

        this.stream = certificateStream;

        try {
            // A parse error is only printed, so construction never fails.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            this.certificate = (X509Certificate) certificateFactory.generateCertificate(this.stream);
        } catch (CertificateException e) {
            e.printStackTrace();
        }

    }

    public PublicKey getPublicKey() {
        return certificate.getPublicKey();
    }

    public boolean checkIssuer(final String issuer) {

        // Takes the eight characters at indexes 3 to 10 of the RFC 2253 issuer name, which is the
        // start of the common name when the name begins with "CN=". Names shorter than 11
        // characters throw StringIndexOutOfBoundsException.
        String issuerName = certificate.getIssuerX500Principal().getName().substring(3,11);

        System.out.println(certificate.getIssuerDN().getName());
        System.out.println("NotAfter: " + certificate.getNotAfter());
        System.out.println(certificate.getNotBefore());

        // Case-sensitive exact match, so only an eight-character issuer argument can return true.
        int result = issuerName.compareTo(issuer);

        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the platform's trusted certificates vouch for this one (signature and chain).
     */
    public boolean isTrusted() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(new X509Certificate[] { certificate }, "RSA");
                    return true;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isValidAt(final Date date) {
        // Strict comparison: a date equal to notAfter yields false.
        return this.certificate.getNotAfter().after(date);
    }

    public boolean isValidSince(final Date date) {
        // Strict comparison: a date equal to notBefore yields false.
        return this.certificate.getNotBefore().before(date);
    }
}
