/*
 * Changes the account password from three text fields: the current password, the new one and its
 * confirmation. execute copies the field texts, the customer reference and the device id into
 * requestValues. It then queues two comparisons of newPassword with confirmPassword, an encryption
 * step over password, newPassword and deviceReference, and the change request. onError shows a
 * specific message for a mismatch or a refused update and passes anything else to the generic
 * handling.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.ChangePasswordRequest;
import ch.galbevel.schild.request.EncryptionCallBuilder;
import ch.galbevel.schild.request.ComparisonCallBuilder;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description This sequence performs the password changing.
 */
public final class ChangePasswordSequence extends GenericSequence implements Sequence {
	
	public EditText passwordField;
	public EditText newPasswordField;
	public EditText confirmPasswordField;

	/**
	 * passwordField must not be null, because the context is taken from it.
	 */
	public ChangePasswordSequence(Activity activity,
			  EditText passwordField, EditText newPasswordField, EditText confirmPasswordField) {
		this.activity = activity;
		this.context = passwordField.getContext();
		
		this.passwordField = passwordField;
		this.newPasswordField = newPasswordField;
		this.confirmPasswordField = confirmPasswordField;
	}

	/**
	 * @description Executes the sequence.
	 */
	@Override
	public final void execute() {
		GenericActivity.loadServerDetails();

		// Load the public key from the certificate
		PublicKeyLoader keyLoader = new PublicKeyLoader (GenericActivity.certificatePublicKeyAddress);
		
		requestValues.put("customerReference", GenericActivity.getPreferencesSnapshot().getCustomerReference());
		// The texts are read when execute runs, not when the sequence is built, so edits made in
		// between are sent.
		requestValues.put("password", passwordField.getText().toString());
		requestValues.put("newPassword", newPasswordField.getText().toString());
		requestValues.put("confirmPassword", confirmPasswordField.getText().toString());

		// Get the device Id
		TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		requestValues.put("deviceReference", telephonyManager.getDeviceId());

		// Store the requests in the right order
		pendingRequests.clear();
		// Both comparisons check the same pair of keys and differ only in their third argument.
		pendingRequests.add(new ComparisonCallBuilder(this, "newPassword", "confirmPassword", "newPassword").build());
		pendingRequests.add(new ComparisonCallBuilder(this, "newPassword", "confirmPassword", "confirmPasswordLight").build());
		List<String> checksums = new ArrayList<String>();
		checksums.add("password");
		checksums.add("newPassword");
		checksums.add("deviceReference");
		// Unlike the PIN flows, there are no prompt steps: every compared or encrypted value comes
		// straight from the fields.
		pendingRequests.add(new EncryptionCallBuilder(this, checksums, checksums, keyLoader).build());
		pendingRequests.add(new ChangePasswordRequest(this).createCall());
		
		pendingSteps = pendingRequests.iterator();
		proceed(new LinkedHashMap<String, Object>());
	}

	/**
	 * @description Error handling
	 */
	@Override
	public final void onError(String serviceResponse) {

		final String DEFAULT_MESSAGE = getString2(R.string.errorTitle);
		// The dialog gets an EmptySequence as its callback, so no retry or reload sequence is
		// attached to it, unlike the PIN flows.
		MessageDialog dialog = new MessageDialog(DEFAULT_MESSAGE, new EmptySequence(activity, context));

		if (serviceResponse.equals("COMPARE DOES NOT MATCH!")) {
			dialog.setMessage(getString2(R.string.compareDoesNotMatchPassword));
			dialog.show();
		} else {
			if (serviceResponse.equals("PASSWORD CANNOT BE UPDATED")) {
				dialog.setMessage(getString2(R.string.passwordCannotBeUpdated));
				dialog.show();
			}
			else {
				super.onError(serviceResponse);
			}
		}
	}

	/**
	 * @description Returns the name of the sequence.
	 */
	@Override
	public final String getName() {
		return "ChangePasswordSequence";
	}

}
