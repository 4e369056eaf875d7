/*
 * Builds an RsaEncryptor from a location string. A value starting with "file" is read as a raw
 * encoded key file. Anything else is fetched as a certificate whose issuer, trust and validity
 * must all pass before its public key is used. Returns null when a check fails or anything throws.
 */
package ch.galbevel.security;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import ch.galbevel.schild.ui.utility.DateHelper;

public final class PublicKeyLoader {

    private final String url;

    public PublicKeyLoader(final String urlString) {
        this.url = urlString;
    }

    public RsaEncryptor loadKey() {

        RsaEncryptor encryptor = null;

            try {
                if (this.url.startsWith("file")) {
                    File keyFile = new File(this.url.substring(6));
                    final InputStream keyFileStream = new BufferedInputStream(new FileInputStream(keyFile), 196);
                    try {
                        encryptor = RsaEncryptor.fromStream(keyFileStream);
                    } finally {
                        keyFileStream.close();
                    }
                } else {
                    final InputStream url = new UrlFetcher().openStream(this.url);
                    CertificateReader reader = new CertificateReader(url);
                    final DateHelper date = new DateHelper();
                    date.setToday();
                    // Both date checks use the same value for today. The && chain stops at the
                    // first failing check and leaves encryptor null.
                    if (reader.checkIssuer("VeriSign")
                            && reader.isTrusted()
                            && reader.isValidAt(date.toCalendar().getTime())
                            && reader.isValidSince(date.toCalendar().getTime())) {
                        encryptor = RsaEncryptor.fromPublicKey(reader.getPublicKey());
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return encryptor;


    }
}
