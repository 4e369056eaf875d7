/*
 * Ties a session to a comparison. The constructor narrows the session's keys to resultKey, and
 * onResult compares the two collected strings with StringComparator and sends the outcome as a
 * message to the session's handler, which deals with it later on its own thread.
 */
package ch.galbevel.schild.request2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ch.galbevel.validation.StringComparator;
import ch.galbevel.schild.activity.GenericActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Compares two collected values and posts the comparison result to the session handler as a GUI
 * response.
 */
public final class ValueComparingCallback implements ResultCallback {
	
	private RequestSession session;
	private String responseKey;
	private String valueKey;
	/**
	 * The session's handler, taken once in the constructor.
	 */
	private Handler handler;
	
	public ValueComparingCallback(RequestSession session, String responseKey, String valueKey, String resultKey) {
		this.session = session;
		this.handler = this.session.handler;
		this.responseKey = responseKey;
		this.valueKey = valueKey;
		// The session keys become just this one key, so handleRawResponse stores the comparison
		// result under it alone.
		this.session.setKeys(Arrays.asList(new String[] {resultKey}));
	}
	
	@Override
	public final void onResult(LinkedHashMap values) {
		// Cleared before the values are read; the values compared come from the argument, not from
		// the cleared data.
		GenericActivity.onDataCleared();
		
		// A missing key reads as null, and the cast needs a String value.
		String respStr = (String)values.get(responseKey);
		String valStr = (String)values.get(valueKey);
		StringComparator comparator = new StringComparator(respStr, valStr);
		String msg = comparator.compareResult();
		
		// obtainMessage reuses a pooled message already targeted at this handler.
		Message message = handler.obtainMessage();		
		Bundle messageData = new Bundle();        
        // Sent as _GUIResponse so SessionHandler routes it to handleRawResponse, where a mismatch
        // result becomes an error.
        messageData.putString("_GUIResponse",msg);      
     	message.setData(messageData);         
     	// Delivered later on the handler's thread, so onResult returns before the result is
     	// handled.
     	handler.sendMessage(message);
	}
}
