/*
 * Handles a logout tap in a UserInfoDialogFragment. After dismissing and clearing stored data, it
 * builds two sequences on the dialog's activity: one that opens BonusLoginActivity and one that
 * closes the activity. Chaining them makes the login screen open after the close.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.action.CloseActivitySequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.BonusLoginActivity;
import ch.galbevel.schild.activity.GenericActivity;

/**
 * Logs out by dismissing the dialog and clearing stored data. It then closes the current activity
 * and opens the login screen.
 */
final class LogoutToBonusLoginClickListener implements View.OnClickListener {
	final UserInfoDialogFragment dialog;

	LogoutToBonusLoginClickListener(UserInfoDialogFragment dlg) {
		this.dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		GenericActivity.clearAllData();

		// getActivity is read after dismiss and must still return the activity for the intent and
		// both sequences.
		Intent loginIntent = new Intent(this.dialog.getActivity(), BonusLoginActivity.class);
		Sequence openLoginSequence = new OpenActivitySequence(this.dialog.getActivity(), this.dialog.getActivity(), loginIntent);
		// The same activity fills all three arguments of the close sequence.
		Sequence closeSequence = new CloseActivitySequence(this.dialog.getActivity(), this.dialog.getActivity(), this.dialog.getActivity());
		// Only the close sequence is executed; the login sequence is chained as its successor.
		closeSequence.setNext(openLoginSequence);
		closeSequence.execute();
	}
}
