package ch.galbevel.schild.action;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
	final FlipCardListener listener;

	@Override
	public void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) listener.sequence.activity
				.getSystemService("input_method");
		inputMethodManager.showSoftInput(listener.sequence.pinField, 1);
	}

	ShowKeyboardRunnable(FlipCardListener listener) {
		super();
		this.listener = listener;
	}
}
