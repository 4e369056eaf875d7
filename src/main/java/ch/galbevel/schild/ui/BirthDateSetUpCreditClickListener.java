/*
 * Shows a BirthDatePickerFragment for the set-up-credit screen, seeded with the injected
 * DateHelper's ISO string and pointed at the fragment's birthDateButton. It disables that button
 * rather than the tapped view. ReenableBirthDateRunnable is given this listener and runs 500 ms
 * later.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import ch.galbevel.schild.ui.utility.DateHelper;

/**
 * Opens the birth-date picker; the button is disabled for 500 ms to block a second picker.
 */
final class BirthDateSetUpCreditClickListener implements View.OnClickListener {
	BirthDateSetUpCreditClickListener(SetUpCreditFragment fragment, DateHelper dateHelper) {
		this.fragment = fragment;
		this.dateHelper = dateHelper;
	}
	@Override
	public final void onClick(View v) {
		fragment.birthDateButton.setEnabled(false);
		BirthDatePickerFragment newFragment = new BirthDatePickerFragment();
		Bundle args = new Bundle();
		// The picker gets the date 18 years back as its "title" argument.
		args.putString("title", dateHelper.toIsoString());
		newFragment.setArguments(args);
		// The picker writes the chosen date into this button, which triggers the age validator.
		newFragment.setDateButton(fragment.birthDateButton);
		newFragment.show(fragment.getFragmentManager(), "data");
		new Handler().postDelayed(new ReenableBirthDateRunnable(this), 500);
	}

	/**
	 * Supplied by the caller; its toIsoString value sets the picker's starting argument on every
	 * tap.
	 */
	private final DateHelper dateHelper;
	final SetUpCreditFragment fragment;
}
