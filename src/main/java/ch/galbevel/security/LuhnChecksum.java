/*
 * Appends a Luhn check digit to a string of decimal digits. Any non-digit throws
 * NumberFormatException, and an empty string yields "0".
 */
package ch.galbevel.security;

public final class LuhnChecksum extends ChecksumAlgorithm {

    public static String appendCheckDigit(final String checkNumber) {
        int s1 = 0;
        int s2 = 0;

        // Counted from the right, the rightmost payload digit is doubled, whatever the length.
        for (int i = (checkNumber.length() + 1) % 2; i < checkNumber.length(); i = i+2) {
            String digitText = checkNumber.substring(i, i+1);
            int tempNumber = Integer.parseInt(digitText);
            tempNumber *= 2;

            // A doubled digit of 10 to 18 is replaced by the sum of its two digits; for example,
            // 16 becomes 1 + 6 = 7.
            if( tempNumber > 9 ) {
                String tensNumber = ("" + tempNumber).substring(0,1);
                int tensDigit = Integer.parseInt(tensNumber);
                String unitsNumber = ("" + tempNumber).substring(1,2);
                int unitsDigit = Integer.parseInt(unitsNumber);
                tempNumber = tensDigit + unitsDigit;
                s1 += tempNumber;
            } else {
                s1 += tempNumber;
            }
        }

        for ( int i = checkNumber.length() % 2; i < checkNumber.length(); i = i+2) {
            String digitText = checkNumber.substring(i, i+1);
            int tempNumber = Integer.parseInt(digitText);
            s2 += tempNumber;
        }

        // For "12": s1 = 4 and s2 = 1, so the check digit is 10 - 5 = 5 and the result is "125". A
        // sum that is a multiple of 10 gives 10, which is mapped to 0 below.
        int checkDigit = 10 - (s1 + s2) % 10;

        if (checkDigit == 10) {
            checkDigit = 0;
        }

        return checkNumber + checkDigit;
    }
}
