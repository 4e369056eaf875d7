/*
 * Callback that any activity hosting ErrorDialogFragment must implement; onDismissed runs when the
 * dialog's OK button is tapped.
 */
package ch.galbevel.schild.ui;

public interface ErrorDialogListener {
	
	void onDismissed();
}
