/*
 * Key listener for the message dialog built in SecureInputDialog; it swallows the search and menu
 * keys by returning true and lets every other key through.
 */
package ch.galbevel.schild.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BlockMenuKeyListener implements DialogInterface.OnKeyListener {
	final SecureInputDialog dialog;

	BlockMenuKeyListener(SecureInputDialog dlg) {
		this.dialog = dlg;
	}

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return false;
		}
	}
}
