/*
 * Moves from the user info dialog to a password-change dialog. A tap dismisses the current dialog
 * and creates a ChangePasswordFragment. That fragment is opened through an
 * OpenDialogFragmentSequence built from the old dialog's activity and fragment manager.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import ch.galbevel.schild.action.OpenDialogFragmentSequence;
import ch.galbevel.schild.action.Sequence;

/**
 * Replaces the user info dialog with a ChangePasswordFragment opened through a sequence.
 */
final class ChangeBonusPasswordClickListener implements View.OnClickListener {
	final UserInfoDialogFragment dialog;

	ChangeBonusPasswordClickListener(UserInfoDialogFragment dlg) {
		this.dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		final ChangePasswordFragment fragment = new ChangePasswordFragment();
		Bundle args = new Bundle();
		// The fragment receives bonusAccount = true as an argument.
		args.putBoolean("bonusAccount", true);
		fragment.setArguments(args);
		// Read from the dismissed dialog, which must still return its manager and activity here.
		final FragmentManager fm = this.dialog.getFragmentManager();
		// The activity fills both of the sequence's context roles.
		Sequence action = new OpenDialogFragmentSequence(this.dialog.getActivity(), this.dialog.getActivity(), fm, fragment);
		action.execute();
	}
}
