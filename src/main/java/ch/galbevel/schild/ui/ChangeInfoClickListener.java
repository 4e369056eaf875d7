/*
 * Closes the user info dialog, then runs a two-step chain: an identity lookup by credentials,
 * followed by opening a new ChangeInfoFragment as a dialog fragment. The activity is passed for
 * both of the first two arguments of each step.
 */
package ch.galbevel.schild.ui;

import android.view.View;

import ch.galbevel.schild.action.GetIdentityByCredentialsSequence;
import ch.galbevel.schild.action.OpenDialogFragmentSequence;
import ch.galbevel.schild.action.Sequence;

final class ChangeInfoClickListener implements View.OnClickListener {
	ChangeInfoClickListener(UserInfoDialog dialog) {
		this.dialog=dialog;
	}
			@Override public final void onClick(View v) {
				dialog.dismiss();
				Sequence changeInfoSequence = new GetIdentityByCredentialsSequence(
						dialog.getActivity(),
						dialog.getActivity());
				// The follow-up step is linked before execute is called on the first step of the
				// chain.
				changeInfoSequence.setNext(
								    new OpenDialogFragmentSequence(
												    dialog.getActivity(),
												    dialog.getActivity(),
												    dialog.getFragmentManager(),
												    new ChangeInfoFragment()));
				changeInfoSequence.execute();
			}

	final UserInfoDialog dialog;
}
