/*
 * Swallows the search and menu keys while a MessageDialog is showing by returning true for them;
 * every other key returns false and gets the dialog's default handling, back included.
 */
package ch.galbevel.schild.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final MessageDialog dialog;

    DialogKeyListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_SEARCH)
				|| (keyCode == KeyEvent.KEYCODE_MENU))
			return true; //Consume the event
		else
			return false;
	}
}
