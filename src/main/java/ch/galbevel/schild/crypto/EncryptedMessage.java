/*
 * Derives a numeric code from an AuthorizationCode under a CipherKey in the constructor and keeps
 * only the resulting string.
 */
package ch.galbevel.schild.crypto;

import ch.galbevel.security.LuhnChecksum;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The code shown and sent to the gateway: 18 digits taken from the HmacSHA256 of the plain code
 * under the key, plus their Luhn check digit (19 digits). The gateway recomputes it the same way.
 */
public final class EncryptedMessage {
	private final String value;

	public EncryptedMessage(AuthorizationCode code, CipherKey key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.bytes, "HmacSHA256"));
			byte[] h = mac.doFinal(code.toString().getBytes(Charset.forName("UTF-8")));
			long n = 0;
			for (int i = 0; i < 8; i++) {
				// The first 8 of the 32 MAC bytes form one long, most significant byte first.
				n = (n << 8) | (h[i] & 0xff);
			}
			// Masking the sign bit keeps the value positive, the remainder by 10^18 fits in 18
			// digits, and %018d pads it, so 42 becomes sixteen zeros then 42, followed by the
			// check digit.
			value = LuhnChecksum.appendCheckDigit(String.format("%018d", (n & Long.MAX_VALUE) % 1000000000000000000L));
		} catch (GeneralSecurityException e) {
			// Unchecked, so callers need no throws clause; HmacSHA256 is a standard JCA algorithm.
			throw new IllegalStateException(e);
		}
	}

	public String getValue() {
		return value;
	}
}
