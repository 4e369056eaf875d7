/*
 * DialogInterface button handler that ends a SecureInputDialog with the CANCEL result; both click
 * arguments are ignored.
 */
package ch.galbevel.schild.ui;

import android.content.DialogInterface;

/**
 * Closes the message dialog first, then reports "CANCEL".
 */
final class CancelSecureMessageClickListener implements DialogInterface.OnClickListener {
	final SecureInputDialog dialog;

	CancelSecureMessageClickListener(SecureInputDialog dlg) {
		this.dialog = dlg;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		this.dialog.dialog.cancel();
		// Same result string as the view-based cancel handler.
		this.dialog.onInputComplete("CANCEL");
	}
}
