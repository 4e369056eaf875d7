package ch.galbevel.schild.ui.utility;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs 300 ms after RegisterFragment.onCreateView. It does nothing once the fragment is detached,
 * because getActivity() is null after detach.
 */
final class RegisterFocusTask implements Runnable {
	final RegisterFragment fragment;

	RegisterFocusTask(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.getActivity() == null)
			return;
		fragment.editBonusCreatePassword.requestFocus();
		((InputMethodManager) fragment.getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE)).showSoftInput(
				fragment.editBonusCreatePassword, InputMethodManager.SHOW_IMPLICIT);

		fragment.editBonusCreatePassword.requestFocus();
		// Fires the FormFieldWatcher click listener set on this field in onCreateView.
		fragment.editBonusCreatePassword.performClick();
	}
}
