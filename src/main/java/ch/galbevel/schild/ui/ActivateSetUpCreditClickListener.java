/*
 * Handles the activate button on the set-up-credit screen. Each tap disables the button and, if
 * the fragment's account info has no birth date yet, saves the date shown on the birth-date
 * button. It then picks the dialog message and builds a dialog sequence. The dialog gets a
 * sequence that opens Rights with request code 96 and an empty sequence as its two follow-ups. The
 * fragment's buttons, accountInfo and accountReference are read directly, so they must all be set
 * before the first tap.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.Rights;
import ch.galbevel.schild.ui.utility.DateHelper;

import java.util.LinkedHashMap;

/**
 * Saves a missing birth date, then shows a confirmation dialog that leads to the Rights screen.
 */
final class ActivateSetUpCreditClickListener implements View.OnClickListener {
	ActivateSetUpCreditClickListener(SetUpCreditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Disabled at once so repeated taps cannot start the sequence twice; re-enabled 500 ms
		// later.
		fragment.activateButton.setEnabled(false);

		// Runs again on every tap while the snapshot still lacks a birth date.
		if(!fragment.accountInfo.hasBirthdate()) {
			LinkedHashMap<String,String> newInfo=new LinkedHashMap<String,String>();
			// The date comes from the button's visible label, not a separate field.
			// DateHelper.toIsoDate must be able to parse that text, and the result is saved under
			// the key birthdate.
			newInfo.put("birthdate",DateHelper.toIsoDate(
					fragment.birthDateButton.getText().
							toString()));
			// A fresh one-entry map is passed on each call, so no other setting is sent with it.
			GenericActivity.saveSettings(newInfo);
		}

		String title = fragment.getString(R.string.attention);
		String message = fragment.getString(R.string.setUpAdditionalCredit);
		// Accounts that are not authorized see a different message; the title stays the same.
		if (fragment.accountReference.isNotAuthorized()) {
			message = fragment.getString(R.string.notAuthorized);
		}

		Intent rightsIntent = new Intent(v.getContext(), Rights.class);
		rightsIntent.putExtra("startForResult", true);
		fragment.getActivity().overridePendingTransition(R.anim.entra_sopra,R.anim.esci_sopra);

		OpenActivitySequence setUpAccount = new OpenActivitySequence(
				fragment.getActivity(),
				fragment.getActivity(),
				rightsIntent,
				96);

		// Built only after title and message are final. The dialog is handed the Rights sequence
		// and an empty sequence as its two follow-ups.
		OpenDialogSequence dialogSequence = new OpenDialogSequence(
				fragment.getActivity(),
				fragment.getActivity(),
				title,
				message,
				true,
                setUpAccount,
                new EmptySequence(fragment.getActivity(), fragment.getActivity())
        );
		dialogSequence.execute();
		// Re-enables the button after 500 ms, whatever the dialog outcome.
		new Handler().postDelayed(new ReenableActivateRunnable(this), 500);

	}

	/**
	 * Package-private, so classes in this package that hold the listener can reach the fragment
	 * through it.
	 */
	final SetUpCreditFragment fragment;
}
