/*
 * Closes the user info dialog and runs a three-step chain: fetch authorization codes, save them,
 * then show the same dialog again. The reopen step is both the last link of the chain and an
 * argument to the fetch step.
 */
package ch.galbevel.schild.ui;

import android.view.View;

import ch.galbevel.schild.action.AuthorizationCodesSequence;
import ch.galbevel.schild.action.OpenDialogFragmentSequence;
import ch.galbevel.schild.action.SaveAuthorizationCodesSequence;
import ch.galbevel.schild.action.Sequence;

final class InitializeClickListener
			implements View.OnClickListener {
		InitializeClickListener(UserInfoDialog dialog) {
			this.dialog=dialog;
		}
		@Override public final void onClick(View v) {
			dialog.dismiss();
			// The dialog itself is the fragment to reopen, so the same instance is shown again at
			// the end of the chain.
			OpenDialogFragmentSequence reopenDialogSequence
					= new OpenDialogFragmentSequence(
					dialog.getActivity(),
					dialog.getActivity(),
					dialog.getFragmentManager(),

					dialog);
			// reopenDialogSequence is also passed directly to the code fetch, besides ending
			// the chain.
			Sequence authorizationCodesSequence = new AuthorizationCodesSequence(dialog.getActivity(), dialog.getActivity(),reopenDialogSequence, (byte) 0);
			Sequence saveCodesSequence = new SaveAuthorizationCodesSequence(dialog.getActivity(), dialog.getActivity());
			// The links are set up before execute is called on the first step.
			authorizationCodesSequence.setNext(saveCodesSequence);
			saveCodesSequence.setNext(reopenDialogSequence);
			authorizationCodesSequence.execute();
		}

		final UserInfoDialog dialog;
}
