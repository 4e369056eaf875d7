/*
 * Dialog that shows the stored customer data, with buttons wired to logout, the authorization code
 * chain and the change-info chain. onCreateView builds one text block from a preferences snapshot.
 * The register label and mobile number are always included; salutation, name, address and email
 * appear only when the required fields are present. Null fields become empty strings, and
 * line-ending fields add a newline only when present. onDetach, onPause and onResume each call
 * GenericActivity.onDataCleared.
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

public final class UserInfoDialog extends DialogFragment {
	public UserInfoDialog() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE with theme 0 removes the title bar and keeps the default theme.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater
				.inflate(R.layout.dialog_user_info_layout, container, false);
		TextView userDataTextView = (TextView) root.findViewById(R.id.dataText);
		CustomerData accountData = GenericActivity.getPreferencesSnapshot();
		String dataText = getString(R.string.registerAs);
		dataText += " "
				+ withTrailingNewline(accountData.getMobileNumber());
		if (accountData.hasRequiredFields()) {
			// Any gender other than the male value, including null, gets the female salutation.
			String salutation = orEmpty(
					accountData.getGender()).equals(
					getString(R.string.maleValue)) ? getString(R.string.male)
					: getString(R.string.female);

			// Example: a null street drops the street line entirely, while a null zip still leaves
			// the "country - " prefix and a space before the city.
			dataText += salutation + " "
					+ orEmpty(accountData.getFirstName())
					+ " "
					+ withTrailingNewline(accountData.getLastName())
					+ withTrailingNewline(accountData.getStreet())
					+ orEmpty(accountData.getCountry()) + " - "
					+ orEmpty(accountData.getZip()) + " "
					+ withTrailingNewline(accountData.getCity())
					+ orEmpty(accountData.getEmail());
		}
		userDataTextView.setText(dataText);
		View logoutButton = root.findViewById(R.id.logoutButton);
		logoutButton.setOnClickListener(new LogoutToLoginClickListener(
				this));
		View updateDeviceButton = root
				.findViewById(R.id.initializeDeviceButton);

		updateDeviceButton
				.setOnClickListener(new InitializeClickListener(this));
		View changeInfoButton = root
				.findViewById(R.id.changeInfoButton);
		changeInfoButton
				.setOnClickListener(new ChangeInfoClickListener(this));

		return root;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		GenericActivity.onDataCleared();
	}

	@Override
	public final void onPause() {
		super.onPause();
		super.onDetach();
		GenericActivity.onDataCleared();
	}

	@Override
	public final void onResume() {
		super.onResume();
		GenericActivity.onDataCleared();
	}

	@Override
	public final void onStart() {
		super.onStart();
		// getDialog is null when the fragment is embedded rather than shown as a dialog, so the
		// window setup is skipped then.
		if (getDialog() != null) {
			getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
			getDialog().getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}
	}

	/**
	 * Turns null into "" so the concatenation never prints "null".
	 */
	private static String orEmpty(String s) {
		return s != null ? s : "";
	}

	/**
	 * Returns "" for null, so an absent field adds no blank line.
	 */
	private static String withTrailingNewline(String s) {
		return s != null ? s + "\n" : "";
	}

}
