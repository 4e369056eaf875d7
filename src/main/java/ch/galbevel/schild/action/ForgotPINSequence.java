/*
 * Requests a PIN reset through three queued steps that the inherited proceed runs in order: a
 * prompt step, an encryption step given the server's public key loader, and the reset request
 * itself. Before the first step runs, requestValues is filled with the customer reference and the
 * telephony device ID. A CANCEL from any step reopens the change-info dialog instead of showing an
 * error.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.ForgotPinRequest;
import ch.galbevel.schild.request.EncryptionCallBuilder;
import ch.galbevel.schild.request2.PromptCallbackFactory;
import ch.galbevel.schild.ui.ChangeInfoFragment;
import ch.galbevel.security.PublicKeyLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class ForgotPINSequence extends GenericSequence implements
		Sequence {

	public ForgotPINSequence(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void execute() {
		GenericActivity.loadServerDetails();

		// Load server's public key
		final PublicKeyLoader loader = new PublicKeyLoader(
				GenericActivity.certificatePublicKeyAddress);

		// customerReference
		requestValues.put("customerReference", GenericActivity
				.getPreferencesSnapshot().getCustomerReference());
		// deviceReference
		final TelephonyManager telephonyManager = (TelephonyManager) context
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);
		// The device ID is read from the telephony service of the application context and stored
		// as is; it is the one field named in the list handed to the encryption step below.
		requestValues.put("deviceReference", telephonyManager.getDeviceId());

		pendingRequests.clear();

		// Encrypt fields when writing an outgoing message
		final List<String> encryptionFields = new ArrayList<String>();
		encryptionFields.add("deviceReference");

		// The prompt step gets a one-element field list and false as its flag; it is queued first,
		// so it runs before the encryption step and the request.
		final List<String> serverFields = Arrays
				.asList(new String[] { new String() });
		pendingRequests.add(new PromptCallbackFactory(this, serverFields, false)
				.createCallback());

		// Create encrypted service request
		pendingRequests.add(new EncryptionCallBuilder(this, encryptionFields,
				encryptionFields, loader).build());

		// Queued last, so it is reached only after the prompt and encryption steps have each led
		// to another proceed call.
		pendingRequests.add(new ForgotPinRequest(this).createCall());

		pendingSteps = pendingRequests.iterator();

		this.proceed(new LinkedHashMap<String, Object>());
	}

	@Override
	public final void onError(String key) {
		// The activity is cast to FragmentActivity to reach the support fragment manager, so this
		// branch needs a FragmentActivity host; every other key falls back to the generic
		// handling.
		if (key.equals("CANCEL")) {
			final FragmentManager fm = ((FragmentActivity) activity)
					.getSupportFragmentManager();

			final OpenDialogFragmentSequence dialogSequence = new OpenDialogFragmentSequence(
					activity, context, fm, new ChangeInfoFragment());
			dialogSequence.execute();
		} else {
			super.onError(key);
		}
	}

	@Override
	public final String getName() {
		return "ForgotPINSequence";
	}
}
