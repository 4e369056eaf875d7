/*
 * Strips separators from a phone number and reduces a Swiss mobile number to its nine-digit
 * national form by recognising three layouts by length. In every case the kept part must start
 * with one of the four mobile prefixes; otherwise the result is "".
 */
package ch.galbevel.schild.ui.utility;

import java.util.Arrays;
import java.util.List;

/**
 * Given a phone number as a string, this class strips the country or trunk
 * prefix from a Swiss mobile number; an unrecognized number yields an empty string
 *
 */
public final class PhoneNumberNormalizer {
	private String phoneNumber;

	public PhoneNumberNormalizer(final String s) {
		phoneNumber = s;
	}

	public final String normalize() {
		String normalizedPhoneNumber = "";
		List prefixes = Arrays.asList("76", "77", "78", "79");
		// Separators are removed first, so the length cases below count digits and the leading
		// plus sign only.
		phoneNumber = phoneNumber.replace("-", "");
		phoneNumber = phoneNumber.replace(" ", "");
		// The length picks the layout. For example, "+41 79 123 45 67" becomes "+41791234567" with
		// 12 characters, which gives "791234567". The 13-character form needs "0041", and the
		// 10-character form needs a leading '0'. Any other length yields "".
		switch (phoneNumber.length()) {
		case 13:
			if (phoneNumber.substring(0, 4).compareTo("0041") == 0) {
				if (prefixes.contains(phoneNumber.substring(4, 6))) {
					normalizedPhoneNumber = phoneNumber.substring(4);
				}
			}
			break;
		case 12:
			if (phoneNumber.substring(0, 3).compareTo("+41") == 0) {
				if (prefixes.contains(phoneNumber.substring(3, 5))) {
					normalizedPhoneNumber = phoneNumber.substring(3);
				}
			}
			break;
		case 10:
			if (phoneNumber.charAt(0) == '0'
					&& prefixes.contains(phoneNumber.substring(1, 3))) {
				normalizedPhoneNumber = phoneNumber.substring(1);
			}
			break;
		default:
			break;
		}
		return normalizedPhoneNumber;
	}
}
