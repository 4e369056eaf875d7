package ch.galbevel.schild.ui.utility;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
	final MobileNumberFragment fragment;

	ShowKeyboardRunnable(MobileNumberFragment mobileNumberFragment) {
		this.fragment = mobileNumberFragment;
	}

	@Override
	public void run() {
		// Slot 5 starts disabled, so it is enabled before taking focus. setSelection(2) requires
		// the slot to already hold at least two characters.
		fragment.slot5.clearFocus();
		fragment.slot5.setEnabled(true);
    	fragment.slot5.requestFocus();
    	fragment.slot5.setSelection(2);
    	((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(fragment.slot5, InputMethodManager.SHOW_IMPLICIT);	
	}
}
