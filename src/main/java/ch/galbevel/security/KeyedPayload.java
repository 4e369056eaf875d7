/*
 * Holds an RsaEncryptor and a string in public, mutable fields that only the constructor fills.
 */
package ch.galbevel.security;

/**
 * Pairs an RSA encryptor with a string payload.
 */
public final class KeyedPayload {

	public KeyedPayload(final RsaEncryptor key, final String data) {
		this.key = key;
		this.data = data;
	}
	
	public RsaEncryptor key;
	
	public String data;
	
}
