package ch.galbevel.schild.request2;

import java.util.LinkedHashMap;

/**
 * A step of a sequence that receives the values collected so far.
 */
public interface ResultCallback {
	
	/**
	 * Handle the values collected so far.
	 */
	public void onResult(LinkedHashMap responses);
}
