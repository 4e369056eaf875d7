/*
 * Posted by FlipCardListener 900 ms after the back card appears, it asks the input method to show
 * the soft keyboard implicitly for the PIN field, which it reaches through the listener's
 * sequence.
 */
package ch.galbevel.schild.action;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
	final FlipCardListener listener;

	@Override
	public void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) listener.sequence.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(listener.sequence.pinField, InputMethodManager.SHOW_IMPLICIT);
	}

	ShowKeyboardRunnable(FlipCardListener listener) {
		super();
		this.listener = listener;
	}
}
