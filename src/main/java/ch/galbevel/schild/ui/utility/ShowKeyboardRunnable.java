/*
 * Enables a text field, focuses it with the cursor at index 2, and asks the input method to show
 * the soft keyboard for it.
 */
package ch.galbevel.schild.ui.utility;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardRunnable implements Runnable {
	final EditText slot5;

	public ShowKeyboardRunnable(EditText slot5) {
		this.slot5 = slot5;
	}

	@Override
	public void run() {
		slot5.clearFocus();
		slot5.setEnabled(true);
    	slot5.requestFocus();
    	// Index 2 requires the text to be at least 2 characters long, or EditText throws
    	// IndexOutOfBoundsException; MobileNumberFragment posts this only after putting two
    	// characters into slot5.
    	slot5.setSelection(2);
    	((InputMethodManager) slot5.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(slot5, InputMethodManager.SHOW_IMPLICIT);	
	}
}
