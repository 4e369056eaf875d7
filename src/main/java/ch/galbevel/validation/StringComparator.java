/*
 * Returns the first string when both are equal, otherwise a fixed mismatch message. A null first
 * string throws NullPointerException.
 */
package ch.galbevel.validation;

public final class StringComparator {
	
	private final String first;
	private final String second;
	
	public StringComparator(final String first, final String second) {
		this.first = first;
		this.second = second;
	}
	
	public String compareResult() {
		String result = "COMPARE DOES NOT MATCH!";
		
		if (first.equals(second)) {
			result = first;
		}
		
		return result;
	}

}
