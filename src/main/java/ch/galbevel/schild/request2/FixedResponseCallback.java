/*
 * Lets a sequence finish without a server answer: its FixedResponse decides whether the host
 * proceeds with the prepared values or receives the error message.
 */
package ch.galbevel.schild.request2;

import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.GenericActivity;

import java.util.LinkedHashMap;

/**
 * Ends a sequence from a prepared result and ignores the collected responses: proceeds on
 * STATUS_OK, otherwise reports errorMessage.
 */
public final class FixedResponseCallback implements ResultCallback {
	
	private Sequence host;
	private FixedResponse result;
	
	public FixedResponseCallback(Sequence host, FixedResponse result) {
		this.host = host;
		this.result = result;
	}

	
	@Override
	public final void onResult(LinkedHashMap responses) {
		GenericActivity.onSessionCleared();
		// Settings are saved before the status check, so they are stored even when the result
		// failed.
		GenericActivity.saveSettings(result.values);
    	if (result.status == FixedResponse.STATUS_OK) {
    		GenericActivity.onSessionCleared();
    		// The prepared values become the host's proceed input.
    		host.proceed(result.values);
    	}
    	else {
    		GenericActivity.onSessionCleared();
    		// errorMessage is passed as it is, null included.
    		host.onError(result.errorMessage);
    	}
	}
}
