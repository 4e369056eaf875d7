package ch.galbevel.schild.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Brings the soft keyboard back after the contacts app, for the slot or message field that has
 * the focus.
 */
final class KeyboardToggleRunnable implements Runnable {
	final GiveCardActivity activity;

	KeyboardToggleRunnable(GiveCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
