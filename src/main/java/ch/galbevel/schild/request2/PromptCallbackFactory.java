/*
 * Keeps a host sequence, the keys and the masking flag, and gives a PinPromptCallback on a new
 * session each time createCallback is called.
 */
package ch.galbevel.schild.request2;

import ch.galbevel.schild.action.Sequence;

import java.util.List;

/**
 * Builds the first step of a sequence: a PIN or password prompt bound to a new session for the
 * host.
 */
public final class PromptCallbackFactory {
	
	private Sequence host;
	private List keys;
	/**
	 * Passed through unchanged to every callback.
	 */
	private boolean masked;
	
	public PromptCallbackFactory(Sequence host, List keys, boolean masked) {
		this.host = host;
		this.keys = keys;
		this.masked = masked;
	}
	
	/**
	 * Factory method to create dialog call backs for prompting the user for PIN and password input.
	 */
	
	public final ResultCallback createCallback() {
		// A fresh RequestSession per call, so callbacks never share one.
		return new PinPromptCallback(new RequestSession(host), keys, masked);
	}
}
