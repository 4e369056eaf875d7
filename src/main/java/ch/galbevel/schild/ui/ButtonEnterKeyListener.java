/*
 * Makes the Enter key on a view act like a tap on the given button.
 */
package ch.galbevel.schild.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public final class ButtonEnterKeyListener implements View.OnKeyListener {
	private Button button;

	public ButtonEnterKeyListener(Button button) {
		this.button = button;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// If the event is a key-down event on the "enter" button
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			// A disabled button is not clicked, but the Enter key-down is still consumed so the
			// view does not get it.
			if (this.button.isEnabled()) {
				this.button.performClick();
			}
			return true;
		}
		// Key-up events and other keys are left to the view.
		return false;
	}
}
