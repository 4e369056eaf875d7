/*
 * Exercises the key loading and field encryption path. A PublicKeyLoader or an RsaEncryptor
 * factory yields an encryptor, and its Base64 output is checked by decrypting it with the matching
 * private key through a local PKCS#1 v1.5 cipher. A CertificateReader built from the embedded
 * certificate is checked for issuer matching and its validity window.
 */
package ch.galbevel.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;

import org.junit.Test;

/**
 * The key loading and RSA field encryption the gateway stand-in decrypts (gaps/server.md 2.2).
 */
public class RsaEncryptorTest {

    /** Self-signed, issuer CN=VeriSign Local Test, valid 2020-01-01 to 2119-12-08. */
    private static final String CERTIFICATE =
            "MIIBVDCB+6ADAgECAghq4Lrmyz+uJDAKBggqhkjOPQQDAjAeMRwwGgYDVQQDExNWZXJpU2lnbiBMb2NhbCBUZXN0"
            + "MCAXDTIwMDEwMTAzNDUxOVoYDzIxMTkxMjA4MDM0NTE5WjAeMRwwGgYDVQQDExNWZXJpU2lnbiBMb2NhbCBUZXN0"
            + "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAESQzbszZh4wYHTxQFYxvqLcFY2+rUyWmkJlWVkCQ96d2EuHBq5A/c"
            + "DR5hTrP89KAOk09eCynFv0dWL6NnYvPgqKMhMB8wHQYDVR0OBBYEFO/ebjQKSkRKYs9dminBRiRxbuGRMAoGCCqG"
            + "SM49BAMCA0gAMEUCIB62HLF/2I6WYbpT/9mOxacwQ/nR2raApwDmwRA/qGzJAiEA+7NJg4/VcwYHV2/kJ3sGXBhK"
            + "ewmt7/xAmPhbE7OaLm8=";

    /**
     * The MIME decoder skips the line breaks in the encryptor's output. The basic decoder would
     * reject them as illegal characters.
     */
    private static String decrypt(KeyPair pair, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), "UTF-8");
    }

    @Test
    public void encryptedBlocksDecryptWithThePrivateKey() throws Exception {
        // A fresh key pair for each run means no private key is stored with the test.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // Padding to 108 characters plus four more gives 112 bytes. That is under the 245-byte
        // limit that PKCS#1 v1.5 padding allows for a 2048-bit key.
        StringBuilder block = new StringBuilder("000007secret1");
        while (block.length() < 108) {
            block.append('x');
        }
        block.append("0000");

        // a file: address reads a DER public key, as PublicKeyLoader documents it
        File der = File.createTempFile("mpkey", ".der");
        der.deleteOnExit();
        FileOutputStream out = new FileOutputStream(der);
        out.write(pair.getPublic().getEncoded());
        // Closing the stream before loading makes sure every byte is in the file.
        out.close();
        String cipherText = new PublicKeyLoader("file://" + der.getAbsolutePath()).loadKey().encrypt(block.toString());
        // Base64.DEFAULT wraps lines, which the server strips before decoding
        assertTrue(cipherText.contains("\n"));
        assertEquals(block.toString(), decrypt(pair, cipherText));

        assertEquals(block.toString(), decrypt(pair, RsaEncryptor.fromPublicKey(pair.getPublic()).encrypt(block.toString())));

        try {
            // Three copies make 336 bytes, more than a 256-byte modulus can carry, so encryption
            // has to throw.
            RsaEncryptor.fromPublicKey(pair.getPublic()).encrypt(block.toString() + block + block);
            fail("a block longer than the key must not encrypt");
        } catch (RuntimeException expected) {
            // EncryptionThread turns this into a TIMEOUT
        }
    }

    @Test
    public void unusableKeysGiveNoEncryption() {
        // A missing file makes loadKey return null rather than throw.
        assertNull(new PublicKeyLoader("file:///no/such/mp.der").loadKey());
        try {
            RsaEncryptor.fromStream(new ByteArrayInputStream("not a key".getBytes())).encrypt("x");
            fail("a malformed key must not encrypt");
        } catch (RuntimeException expected) {
            // EncryptionThread turns this into a TIMEOUT
        }
    }

    @Test
    public void certificateIssuerAndValidityAreChecked() {
        CertificateReader reader = new CertificateReader(new ByteArrayInputStream(Base64.getDecoder().decode(CERTIFICATE)));
        // The issuer check passes on a fragment of the issuer name and fails on an unrelated one.
        assertTrue(reader.checkIssuer("VeriSign"));
        assertFalse(reader.checkIssuer("Thawte L"));
        Date now = new Date();
        assertTrue(reader.isValidAt(now));
        assertTrue(reader.isValidSince(now));
        // Two hundred years of 365 days from now lies past the end of the validity period.
        assertFalse(reader.isValidAt(new Date(now.getTime() + 200L * 365 * 24 * 3600 * 1000)));
        assertFalse(reader.isValidSince(new Date(1546300800000L)));
    }

}
