/*
 * Dialog fragment that lists the stored customer data as one text block, with buttons for logging
 * out and changing the password handled by their own click listeners. Without the required fields,
 * only the mobile number is shown; otherwise gender, name, street, country, zip code, city and
 * e-mail follow. Null values become empty text, and notNullWithNewline also ends a present value
 * with a newline to break the lines.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.CustomerData;

public final class UserInfoDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.member_dialog_user_info_layout, container, false);

		TextView dataText = (TextView) root.findViewById(R.id.dataText);
		String rawData;

		CustomerData data = GenericActivity.getPreferencesSnapshot();
		final String registerAs = getString(R.string.registerAs);
		final String mobileNumber = notNullWithNewline(data.getMobileNumber());

		if (!data.hasRequiredFields()) {
			rawData = registerAs + " " + mobileNumber;
		} else {
			// Any gender other than the male value, including null, is shown as female.
			final String gender = emptyIfNull(data.getGender()).equals(getString(R.string.maleValue)) ? getString(R.string.male)
					: getString(R.string.female);
			final String firstName = emptyIfNull(data.getFirstName());
			final String lastName = notNullWithNewline(data.getLastName());
			final String street = notNullWithNewline(data.getStreet());
			final String country = emptyIfNull(data.getCountry()) + " - ";
			final String zipCode = emptyIfNull(data.getZip());
			final String city = notNullWithNewline(data.getCity());

			final String email = emptyIfNull(data.getEmail());

			// With all fields present the text reads registerAs and number, then gender, first and
			// last name, then street, then country, a dash, zip and city, then e-mail, each group
			// on its own line.
			rawData = registerAs + " " + mobileNumber + gender + " " + firstName + " " + lastName + street + country + zipCode + " "
					+ city + email;

		}

		dataText.setText(rawData);

		View logoutButton = root.findViewById(R.id.logoutButton);
		logoutButton.setOnClickListener(new LogoutToBonusLoginClickListener(this));

		View changePassword = root.findViewById(R.id.changePassword);
		changePassword.setOnClickListener(new ChangeBonusPasswordClickListener(this));

		return root;
	}

	@Override
	public void onStart() {
		super.onStart();

		// getDialog is null when the fragment is not shown as a dialog, so the window is only
		// styled when one exists.
		if (getDialog() != null) {
			getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
			getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
	}

	/**
	 * Null yields neither text nor newline, so a missing line is dropped rather than left blank.
	 */
	private static String notNullWithNewline(String text) {
		return text != null ? text + "\n" : "";
	}

	private static String emptyIfNull(String text) {
		return text != null ? text : "";
	}

}
