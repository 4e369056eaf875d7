package ch.galbevel.validation;

public final class StringComparator {
	
	private final String str0;
	private final String str1;
	
	public StringComparator(final String str0, final String str1) {
		this.str0 = str0;
		this.str1 = str1;
	}
	
	public String compareResult() {
		String result = "COMPARE DOES NOT MATCH!";
		
		if (str0.equals(str1)) {
			result = str0;
		}
		
		return result;
	}

}
