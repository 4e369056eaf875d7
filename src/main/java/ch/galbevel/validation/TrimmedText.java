/*
 * Stores text with leading and trailing whitespace removed; a null argument throws
 * NullPointerException.
 */
package ch.galbevel.validation;

public final class TrimmedText {
    public String text;
     
    public TrimmedText(String text) {
    	this.text = text.trim();
    }

    public boolean hasMinLength(int length) {
        return text.length() >= length;
    }
}
