/*
 * Builds a ProgressDialog in the dark dialog style with a title and message. It is non-cancelable,
 * so Back does not close it, and it is exposed as a public field for showing and dismissing.
 */
package ch.galbevel.schild.ui;

import android.app.ProgressDialog;
import android.content.Context;

import ch.galbevel.schild.R;

public final class LoadingDialog {
	private LoadingDialog(Context context) {
		dialog = new ProgressDialog(context, R.style.DialogDark);
	}

	public LoadingDialog(Context context, String title, String message) {
		this(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(false);
	}

	public ProgressDialog dialog;
}
