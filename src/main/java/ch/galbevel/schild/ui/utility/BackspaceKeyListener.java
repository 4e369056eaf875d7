/*
 * Runs a Refreshable action when backspace is pressed in an EditText that is already empty;
 * MobileNumberFragment uses it to hand control back to the previous digit slot.
 */
package ch.galbevel.schild.ui.utility;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import ch.galbevel.schild.ui.Refreshable;

public final class BackspaceKeyListener implements View.OnKeyListener {

	final Object fragment;
	private EditText editText;
	private Refreshable backspaceAction;

	public BackspaceKeyListener(
			Object owner, EditText slot,
			Refreshable action) {
        this.fragment = owner;
		this.editText = slot;
		this.backspaceAction = action;
	}

	@Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isEmpty = (this.editText.getText().length() == 0);
		boolean backspaceKey = (keyCode == KeyEvent.KEYCODE_DEL);
		// Counting only the key-down event makes one press run the action once rather than again
		// on key-up.
		boolean actionDown = (event.getAction() == KeyEvent.ACTION_DOWN);

		if (actionDown && backspaceKey && isEmpty) {
            this.backspaceAction.refresh();
		}

		// Returning false leaves the event unconsumed, so the normal backspace handling still
		// runs.
		return false;
	}
}
