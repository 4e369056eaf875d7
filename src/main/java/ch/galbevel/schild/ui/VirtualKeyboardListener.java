/*
 * Forwards presses from the PIN pad's KeyboardView to the SecureInputDialog's dialog as key
 * events, so input reaches the focused field as if typed. Its other callbacks are left empty.
 */
package ch.galbevel.schild.ui;

import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;

final class VirtualKeyboardListener implements KeyboardView.OnKeyboardActionListener {
	final SecureInputDialog dialog;

	VirtualKeyboardListener(SecureInputDialog dlg) {
		this.dialog = dlg;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		long eventTime = System.currentTimeMillis();

		// The key's primary code is used directly as the Android key code, so the keyboard XML
		// must use KeyEvent codes; only a down event is sent, flagged as coming from a soft
		// keyboard and keeping touch mode.
		KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		// forward the pressed key to the dialog
		this.dialog.dialog.dispatchKeyEvent(event);
	}

	@Override
	public void onPress(int primaryCode) {

	}

	@Override
	public void onRelease(int primaryCode) {

	}

	@Override
	public void onText(CharSequence text) {

	}

	@Override
	public void swipeDown() {

	}

	@Override
	public void swipeLeft() {

	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeUp() {
	}
}
