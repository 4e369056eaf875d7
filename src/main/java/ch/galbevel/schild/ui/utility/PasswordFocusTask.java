package ch.galbevel.schild.ui.utility;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs 300 ms after PasswordFragment.onCreateView. It does nothing once the fragment is detached,
 * because getActivity() is null after detach.
 */
final class PasswordFocusTask implements Runnable {
	final PasswordFragment fragment;

	PasswordFocusTask(PasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.getActivity() == null)
			return;
		this.fragment.editBonusPassword.requestFocus();
		((InputMethodManager) fragment.getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE))
				.showSoftInput(fragment.editBonusPassword, 0);
	}
}
