/*
 * Checks that encrypting a fixed AuthorizationCode under a CipherKey made from a PIN gives the
 * same 19-digit value every time. The last of those digits must be the Luhn check digit of the
 * first 18. A different PIN must give a different value.
 */
package ch.galbevel.schild.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import ch.galbevel.security.LuhnChecksum;

import org.junit.Test;

public class AuthorizationCodeTest {

	private static String code(String pin) {
		return new EncryptedMessage(new AuthorizationCode("1234567890", "2030-01-31", "C1001"),
				new CipherKey(pin, "CIPHER_KEY_PLACEHOLDER")).getValue().toString();
	}

	@Test
	public void sameInputsGiveSameLuhnValidCode() {
		String value = code("123456");
		assertEquals(value, code("123456"));
		assertTrue(value.matches("\\d{19}"));
		assertEquals(value, LuhnChecksum.appendCheckDigit(value.substring(0, 18)));
	}

	@Test
	public void anotherPinGivesAnotherCode() {
		assertNotEquals(code("123456"), code("654321"));
	}
}
