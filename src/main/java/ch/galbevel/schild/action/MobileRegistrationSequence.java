/*
 * Registers a mobile customer. execute rebuilds the stored mobile number and puts it into
 * requestValues along with both password entries, the language and the device id. It then queues
 * two password comparisons, encryption of the password and device reference, and the registration
 * request, and calls proceed. onError shows a dialog for a failed comparison and defers every
 * other code to the inherited handler.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.EncryptionCallBuilder;
import ch.galbevel.schild.request.MobileCustomerRegistrationRequest;
import ch.galbevel.schild.request.ComparisonCallBuilder;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class MobileRegistrationSequence extends GenericSequence implements Sequence {
	private EditText confirmPasswordField;
	private EditText passwordField;

	public MobileRegistrationSequence(final Activity a, final EditText passwordField,
			final EditText confirmPasswordField) {
		super();
		activity = a;
		this.passwordField = passwordField;
		this.confirmPasswordField = confirmPasswordField;
		// No context is passed to this constructor; it is taken from the password field.
		context = this.passwordField.getContext();
	}

	@Override
	public void execute() {
		final String mobilenumber = (String) GenericActivity.getAllPreferences().get("mobileNumber");
		// The first four characters are dropped and "0041" is put in front, so a stored
		// "0041791234567" is sent unchanged. A stored value shorter than four characters throws
		// StringIndexOutOfBoundsException, and a missing one throws NullPointerException.
		final String mobilenumberWithoutCountryCode = mobilenumber.substring(4);
		GenericActivity.loadServerDetails();
		requestValues.put("mobileNumber", "0041" + mobilenumberWithoutCountryCode);
		requestValues.put("password", passwordField.getText().toString());
		requestValues.put("confirmPassword", confirmPasswordField.getText().toString());
		requestValues.put("language", GenericActivity.getLanguageCode());
		final TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		final String deviceId = manager.getDeviceId();
		requestValues.put("deviceReference", deviceId);
		final PublicKeyLoader loader = new PublicKeyLoader(GenericActivity.certificatePublicKeyAddress);

		final List encryptedFieldNames = new ArrayList();
		encryptedFieldNames.add("password");
		encryptedFieldNames.add("deviceReference");
		pendingRequests.clear();
		// Both comparisons check password against confirmPassword but differ in their last
		// argument, "password" versus "passwordLight". They come before the encryption step, so
		// they see the values as typed.
		pendingRequests.add(new ComparisonCallBuilder(this, "password", "confirmPassword", "password").build());
		pendingRequests.add(new ComparisonCallBuilder(this, "password", "confirmPassword", "passwordLight").build());
		pendingRequests.add(new EncryptionCallBuilder(this, encryptedFieldNames, encryptedFieldNames, loader).build());
		pendingRequests.add(new MobileCustomerRegistrationRequest(this).createCall());
		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap());
	}

	@Override
	public void onError(final String errorMessage) {
		final String errorTitle = getString2(R.string.errorTitle);
		MessageDialog dialog = new MessageDialog(errorTitle, new EmptySequence(activity, context));
		// Only this exact code is handled here; the dialog's follow-up is an EmptySequence, and
		// the code must match the string exactly, including the exclamation mark.
		if (errorMessage.equals("COMPARE DOES NOT MATCH!")) {
			dialog.setMessage(getString2(R.string.compareDoesNotMatchPassword));
			dialog.show();
		} else {
			super.onError(errorMessage);
		}
	}

	@Override
	public String getName() {
		return "MobileCustomerRegistrationSequence";
	}
}
