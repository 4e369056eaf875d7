/*
 * Joins a card's number, expiry date and customer id into the text the MAC is computed over.
 */
package ch.galbevel.schild.crypto;

/**
 * The plain authorization code of one stored card record. Its text form is what gets signed.
 */
public final class AuthorizationCode {
	private final String text;

	public AuthorizationCode(String number, String expiryDate, String customerId) {
		// Parts are joined by "|": "A", "B", "C" gives "A|B|C", and a null part becomes "null".
		text = number + "|" + expiryDate + "|" + customerId;
	}

	@Override
	public String toString() {
		return text;
	}
}
