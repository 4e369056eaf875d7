/*
 * Same logout flow as the bonus variant, but for UserInfoDialog and LoginActivity: dismiss, clear
 * data, then run a close sequence whose next step opens LoginActivity.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.action.CloseActivitySequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.LoginActivity;

/**
 * Logout: clears all stored data, closes this activity, then opens login.
 */
final class LogoutToLoginClickListener implements View.OnClickListener {
	LogoutToLoginClickListener(UserInfoDialog dialog) {
		this.dialog=dialog;
	}
	@Override public final void onClick(View v) {
		dialog.dismiss();
		// Cleared before the login screen is built.
		GenericActivity.clearAllData();
		// dialog.getActivity() is read after dismiss and must still return the activity for the
		// intent and both sequences.
		Intent loginIntent = new Intent(dialog.getActivity(), LoginActivity.class);
		Sequence loginSequence = new OpenActivitySequence(
				dialog.getActivity(),
				dialog.getActivity(),
				loginIntent);
		Sequence closeSequence = new CloseActivitySequence(
				dialog.getActivity(),
				dialog.getActivity(),
				dialog.getActivity());
		// Close runs first; login follows as its next step.
		closeSequence.setNext(loginSequence);
		closeSequence.execute();

	}

	final UserInfoDialog dialog;
}
