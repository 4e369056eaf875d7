/*
 * Wraps an RSA public key built from X.509-encoded bytes and encrypts strings to Base64. Both
 * factories funnel into fromBytes, which parses the bytes through the RSA KeyFactory. Every
 * failure surfaces as a RuntimeException rather than a null result.
 */
package ch.galbevel.security;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
* Provides RSA encryption with a public key.
*/
public final class RsaEncryptor {

    /**
     * Set only by fromBytes. An instance made with the implicit constructor keeps this null, and
     * encrypt then throws.
     */
    private PublicKey publicKey;

    @SuppressLint("TrulyRandom")
    private static final SecureRandom random = new SecureRandom();

    /**
     * Creates a new RSA encryption engine from an X.509 encoded public key read from a stream.
     */
    public static RsaEncryptor fromStream(final InputStream stream) {

        RsaEncryptor instance = null;

        try {
            final ByteArrayOutputStream bs = new ByteArrayOutputStream();
            int readByte = 0;
            // Reads one byte at a time until end of stream. The stream is not closed here, so the
            // caller owns it.
            while ((readByte = stream.read()) != -1) {
                bs.write(readByte);
            }
            bs.flush();
            final byte[] certificateBytes = bs.toByteArray();
            bs.close();
            instance = fromBytes(certificateBytes);
        } catch (final Exception e) {
            e.printStackTrace();
            throw new RuntimeException("RSA Encryption creation failed.", e);
        }
        return instance;
    }

    /**
     * Creates a new RSA encryption engine using a public key.
     */
    public static RsaEncryptor fromPublicKey(final PublicKey key) {

        RsaEncryptor instance = null;

        try {
            // Re-encodes the key to its X.509 form. A non-RSA key is then rejected in fromBytes
            // with InvalidKeySpecException.
            instance = fromBytes(key.getEncoded());
        } catch (final Exception e) {
            e.printStackTrace();
            throw new RuntimeException("RSA Encryption creation failed.", e);
        }
        return instance;
    }

    private static RsaEncryptor fromBytes(final byte[] keyBytes) {

        RsaEncryptor instance = new RsaEncryptor();

        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            instance.publicKey = kf.generatePublic(keySpec);
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException("RSA Encryption creation failed.", e);
        } catch (final InvalidKeySpecException e) {
            e.printStackTrace();
            throw new RuntimeException("RSA Encryption creation failed.", e);
        }

        return instance;
    }

    /**
     * Encrypts plain text data to Base64 encoded cipher data.
     */
    public String encrypt(final String data) {
        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, this.publicKey, random);

            // PKCS#1 v1.5 padding caps the input at the modulus size minus 11 bytes, for example
            // 245 UTF-8 bytes for a 2048-bit key. Longer text throws, and the exception is
            // rethrown wrapped.
            byte[] rawBytes = data.getBytes("UTF-8");
            byte[] cipherBytes = cipher.doFinal(rawBytes);

            // Base64.DEFAULT wraps long output into lines and ends it with a newline.
            return Base64.encodeToString(cipherBytes, Base64.DEFAULT);

        } catch (Exception e) {
            throw new RuntimeException("RSA Encryption creation failed.", e);
        }
    }


}
