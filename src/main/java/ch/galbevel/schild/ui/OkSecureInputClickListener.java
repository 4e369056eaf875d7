/*
 * Positive-button handler for a SecureInputDialog.
 */
package ch.galbevel.schild.ui;

import android.content.DialogInterface;

/**
 * Reports "OK" first, then closes the dialog.
 */
final class OkSecureInputClickListener implements DialogInterface.OnClickListener {
	final SecureInputDialog dialog;

	OkSecureInputClickListener(SecureInputDialog dlg) {
		this.dialog = dlg;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		this.dialog.onInputComplete("OK");
		// Cancelled only after onInputComplete returns, unlike the cancel handlers, which close
		// first.
		this.dialog.dialog.cancel();
	}
}
