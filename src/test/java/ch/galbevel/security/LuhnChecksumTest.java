/*
 * Checks that LuhnChecksum.appendCheckDigit returns the payload with one digit appended, chosen so
 * that the Luhn sum of the whole string is a multiple of 10.
 */
package ch.galbevel.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Check digits for even-length payloads, the 18 digits the authorization code uses, and odd-length ones.
 */
public class LuhnChecksumTest {

    @Test
    public void appendsTheLuhnCheckDigit() {
        // Reading 7992739871 from the right, the 1, 8, 3, 2 and 9 are doubled. The sum is
        // 2+7+7+9+6+7+4+9+9+7 = 67, so the check digit is 3.
        assertEquals("79927398713", LuhnChecksum.appendCheckDigit("7992739871"));
        assertEquals("1234567890123456785", LuhnChecksum.appendCheckDigit("123456789012345678"));
        // the rightmost payload digit is doubled, the leftmost is not
        assertEquals("0000000000000000018", LuhnChecksum.appendCheckDigit("000000000000000001"));
        // With eighteen digits the 1 sits in an undoubled place, so the sum is 1 and the digit is
        // 9.
        assertEquals("1000000000000000009", LuhnChecksum.appendCheckDigit("100000000000000000"));
        // doubled digits above 9 add their two digits
        assertEquals("9999999999999999998", LuhnChecksum.appendCheckDigit("999999999999999999"));
        // a sum that is already a multiple of 10 gives 0, not 10
        assertEquals("1234567890123456090", LuhnChecksum.appendCheckDigit("123456789012345609"));
        assertEquals("0000000000000000000", LuhnChecksum.appendCheckDigit("000000000000000000"));
        // odd lengths double from the right too
        assertEquals("4111111111111111", LuhnChecksum.appendCheckDigit("411111111111111"));
    }

}
