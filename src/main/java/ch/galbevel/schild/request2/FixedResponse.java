/*
 * Carries a prepared outcome: status, error text and the values to pass on.
 */
package ch.galbevel.schild.request2;

import java.util.LinkedHashMap;

/**
 * Outcome handed to FixedResponseCallback; any status other than STATUS_OK counts as failure.
 */
public final class FixedResponse {
	public String requestClassName;
	
	public String errorMessage;
	
	/**
	 * FixedResponseCallback saves these as settings and passes them on to the next step.
	 */
	public LinkedHashMap values;
	
	public static int STATUS_OK = 1;
	
	public static int STATUS_FAILED = 2;
	
	public int status;
}
