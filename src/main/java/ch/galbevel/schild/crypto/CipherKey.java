/*
 * Turns two strings into the bytes of the MAC key.
 */
package ch.galbevel.schild.crypto;

import java.nio.charset.Charset;

/**
 * The MAC key of the authorization codes: the app's embedded secret joined with the user's
 * decryptor PIN, so the same card record gives another code under another PIN.
 */
public final class CipherKey {
	final byte[] bytes;

	public CipherKey(String keyMaterial, String secret) {
		// The secret comes first, then a colon, then keyMaterial, encoded as UTF-8: "s" and "k"
		// give the bytes of "s:k".
		bytes = (secret + ":" + keyMaterial).getBytes(Charset.forName("UTF-8"));
	}
}
