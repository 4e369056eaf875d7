/*
 * Screen for setting up additional credit on a card account. It reads the account from the
 * "account_reference" argument and takes a customer data snapshot. If a birth date is already
 * stored, the birth date button is hidden and the activate button is enabled at once. Otherwise
 * the birth date button is shown and a form watcher, given the activate button as its submit
 * button and an age validator, is attached to the button's text. In both cases the activate button
 * gets an ActivateSetUpCreditClickListener holding this fragment.
 */
package ch.galbevel.schild.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.CardAccount;
import ch.galbevel.schild.ui.utility.CustomerData;
import ch.galbevel.schild.ui.utility.DateHelper;
import ch.galbevel.schild.ui.utility.FormFieldWatcher;
import ch.galbevel.validation.AgeFieldValidator;

public final class SetUpCreditFragment extends Fragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.set_up_additional_credit_layout, container, false);
		activateButton = (Button) result.findViewById(R.id.activate);
		birthDateButton = (Button) result.findViewById(R.id.birthDate);
		accountInfo = GenericActivity.getPreferencesSnapshot();
		// The fragment must be created with arguments that hold a Serializable CardAccount under
		// "account_reference".
		accountReference = (CardAccount) getArguments()
				.getSerializable("account_reference");

		if (accountInfo.hasBirthdate()) {
			birthDateButton.setVisibility(ViewGroup.GONE);
			activateButton.setEnabled(true);
		} else {
			birthDateButton.setVisibility(ViewGroup.VISIBLE);
			// Starts disabled here; the watcher attached below receives this button as its submit
			// button.
			activateButton.setEnabled(false);
			DateHelper today = new DateHelper();
			today.setToday();
			// Example: if today is in year Y, the hint shows the same day in year Y minus 17.
			today.subtractYears(17);
			birthDateButton.setText(R.string.birthDate);
			birthDateButton.setHint(today.toIsoString());
			// The same DateHelper moves back one more year, so the click listener receives a date
			// 18 years before today while the hint stays at 17.
			today.subtractYears(1);
			birthDateButton
					.setOnClickListener(new BirthDateSetUpCreditClickListener(this, today));
			FormFieldWatcher allValidators = new FormFieldWatcher();
			allValidators.setSubmitButton(activateButton);
			Drawable rightImage = getResources().getDrawable(R.drawable.right);
			rightImage.setBounds(0, 0, 20, 20);
			allValidators.addValidator(new AgeFieldValidator(birthDateButton));
			birthDateButton.addTextChangedListener(allValidators);
		}
		activateButton
		.setOnClickListener(new ActivateSetUpCreditClickListener(
				this));
		return result;
	}

    /**
     * Package-visible, so the re-enable runnables can reach the buttons through their click
     * listeners.
     */
    Button birthDateButton, activateButton;
	CardAccount accountReference;
	CustomerData accountInfo;
}
