/*
 * Wraps the input connection of a TestEditText. A one-character backspace from the soft keyboard
 * is turned into a DEL key down and up pair, so it reaches key handling as a key press. Other
 * deletions and all key events go to the wrapped connection.
 */
package ch.galbevel.schild.ui;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

final class TextEditInputConnection extends InputConnectionWrapper {

	public TextEditInputConnection(TestEditText editText,
								   InputConnection target) {

		// Passing true makes the wrapper mutable, so its target can be replaced later.
		super(target, true);
		this.editText = editText;
	}

	@Override
	public final boolean deleteSurroundingText(int beforeLength,
											   int afterLength) {

		boolean result;
		if (beforeLength == 1 && afterLength == 0) {
			// backspace
			result = this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL))
					&& this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_DEL));

		} else {
			result = super.deleteSurroundingText(beforeLength, afterLength);
		}

		return result;

	}

	@Override
	public final boolean sendKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			event.getKeyCode();
		}
		return super.sendKeyEvent(event);
	}

	final TestEditText editText;

}
