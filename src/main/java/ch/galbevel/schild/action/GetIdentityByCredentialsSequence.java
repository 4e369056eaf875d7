/*
 * Verifies the user's identity in one of two modes chosen by the constructor. Light mode prompts
 * for the light password again and queues a comparison step against the stored one. Full mode
 * takes the password from an EditText, saves it as the light password, encrypts the password and
 * device ID with the server's public key and queues the identity request. onError adds messages
 * for login, empty-input and mismatch keys and, in light mode, reopens the user-info dialog
 * afterwards.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.GetIdentityByCredentialsRequest;
import ch.galbevel.schild.request.EncryptionCallBuilder;
import ch.galbevel.schild.request.ComparisonCallBuilder;
import ch.galbevel.schild.request2.PromptCallbackFactory;
import ch.galbevel.schild.ui.MessageDialog;
import ch.galbevel.schild.ui.UserInfoDialog;
import ch.galbevel.security.PublicKeyLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class GetIdentityByCredentialsSequence extends GenericSequence
		implements Sequence {
	private EditText passwordField;

	/**
	 * Set only by the constructors: true for the Context constructor, false for the EditText one;
	 * execute and onError both branch on it.
	 */
	private boolean lightMode;

	// Simple sequence (lightMode=true)
	public GetIdentityByCredentialsSequence(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;

		this.lightMode = true;
	}

	// Complete sequence (lightMode=false)
	public GetIdentityByCredentialsSequence(Activity activity,
			EditText passwordField) {
		this.activity = activity;
		this.passwordField = passwordField;
		// The context comes from the field's view; passwordField stays null in light mode and is
		// read only in full mode.
		this.context = passwordField.getContext();

		this.lightMode = false;
	}

	@Override
	public final void execute() {
		GenericActivity.loadServerDetails();

		// mobileNumber
		final String mobileNumber = GenericActivity.getPreferencesSnapshot()
				.getMobileNumber();

		pendingRequests.clear();

		if (lightMode) {
			requestValues.put("passwordLight", GenericActivity
					.getPreferencesSnapshot().getPasswordLight());

			// The prompt gets confirmPasswordLight as its only field, the same key passed first to
			// the comparison step queued right after it.
			pendingRequests.add(new PromptCallbackFactory(this, Arrays
					.asList(new String[] { "confirmPasswordLight" }), true)
					.createCallback());

			pendingRequests.add(new ComparisonCallBuilder(this,
					"confirmPasswordLight", "passwordLight", "passwordLight")
					.build());
		} else {
			requestValues.put("passwordLight", passwordField.getText()
					.toString());

			// Saved at once, before any step runs, so the light password is stored even if the
			// identity request later fails.
			GenericActivity.saveSettings(requestValues);

			// mobileNumber
			requestValues.put("mobileNumber", mobileNumber);
			// password
			requestValues.put("password", passwordField.getText().toString());
			// deviceReference
			final TelephonyManager telephonyManager = (TelephonyManager) context
					.getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			requestValues.put("deviceReference",
					telephonyManager.getDeviceId());

			// Load server's public key
			final PublicKeyLoader rsaEncryptionCallback = new PublicKeyLoader(
					GenericActivity.certificatePublicKeyAddress);

			// Encrypt fields when writing an outgoing message
			final List<String> encryptionFields = new ArrayList<String>();
			// The password and the device ID are both listed, and the same list is passed twice to
			// the builder.
			encryptionFields.add("password");
			encryptionFields.add("deviceReference");

			pendingRequests.add(new EncryptionCallBuilder(this,
					encryptionFields, encryptionFields, rsaEncryptionCallback)
					.build());
			// End of encrypted service request

			pendingRequests
					.add(new GetIdentityByCredentialsRequest(this).createCall());
		}

		pendingSteps = pendingRequests.iterator();
		this.proceed(new LinkedHashMap<String, Object>());
	}

	@Override
	public final void onError(String key) {
		final String errorTitle = getString2(R.string.errorTitle);

		final Sequence emptySequence = new EmptySequence(activity, context);
		final MessageDialog msgDialog = new MessageDialog(errorTitle,
				emptySequence);

		// Light mode swaps the empty callback for one that reopens the user-info dialog, but only
		// for the three keys below; super.onError builds its own dialog.
		if (lightMode) {
			// Resume normal dialog after error
			final FragmentManager fm = ((FragmentActivity) activity)
					.getSupportFragmentManager();

			final OpenDialogFragmentSequence dialogSequence = new OpenDialogFragmentSequence(
					activity, context, fm, new UserInfoDialog());

			msgDialog.setCallback(dialogSequence);
		}

		if (key.equals("INVALID LOGIN")) {
			msgDialog.setMessage(getString2(R.string.invalidLogin));
			msgDialog.show();
		} else if (key.equals("EMPTY STRING")) {
			msgDialog.setMessage(getString2(R.string.emptyStrings));
			msgDialog.show();
		} else if (key.equals("COMPARE DOES NOT MATCH!")) {
			msgDialog.setMessage(getString2(R.string.invalidPassword));
			msgDialog.show();
		} else if (key.equals("CANCEL")) {
			// CANCEL reopens the user-info dialog at once in either mode, which needs a
			// FragmentActivity host for the cast.
			final FragmentManager fm = ((FragmentActivity) activity)
					.getSupportFragmentManager();

			final OpenDialogFragmentSequence dialogSequence = new OpenDialogFragmentSequence(
					activity, context, fm, new UserInfoDialog());

			dialogSequence.execute();
		} else {
			super.onError(key);
		}
	}

	@Override
	public final String getName() {
		return "GetIdentityByCredentialsSequence";
	}
}
