/*
 * Fills requestValues with the customer, account and device references, then queues a PIN prompt,
 * encryption of the device reference and PIN with a key loaded from the certificate address, and
 * the recall request. Unlike the gift flow, it touches no button, reads no recipient fields and
 * sends no message or picture. onError maps three server codes to messages in one shared dialog.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.WalletAdaptableFragmentActivity;
import ch.galbevel.schild.request.EncryptionCallBuilder;
import ch.galbevel.schild.request.RecallCardRequest;
import ch.galbevel.schild.request2.PromptCallbackFactory;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Recalls one card using the same step order as GiveCardSequence, but with the PromptCallbackFactory
 * flag set to false.
 */
public final class RecallCardSequence extends GenericSequence implements Sequence {
	private String accountReference;

	public RecallCardSequence(final Activity activity, final Context context, final String reference) {
		super();
		this.activity = activity;
		this.context = context;
		accountReference = reference;
	}

	@Override
	public void execute() {
		GenericActivity.loadServerDetails();
		final PublicKeyLoader loader = new PublicKeyLoader(GenericActivity.certificatePublicKeyAddress);
		requestValues.put("customerReference", GenericActivity.getPreferencesSnapshot().getCustomerReference());
		requestValues.put("accountReference", accountReference);
		final TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		requestValues.put("deviceReference", manager.getDeviceId());
		// Clearing first drops steps from any earlier run. The prompt must stay ahead of the
		// encryption step, since actualPIN, the field the prompt is given, is one of the names
		// that step encrypts.
		pendingRequests.clear();
		final List encodedFieldNames = Arrays.asList("actualPIN");
		pendingRequests.add((new PromptCallbackFactory(this, encodedFieldNames, false)).createCallback());
		final List encryptedFieldNames = new ArrayList();
		encryptedFieldNames.add("deviceReference");
		encryptedFieldNames.add("actualPIN");
		pendingRequests.add(new EncryptionCallBuilder(this, encryptedFieldNames, encryptedFieldNames, loader).build());
		pendingRequests.add(new RecallCardRequest(this).createCall());
		pendingSteps = pendingRequests.iterator();
		// run the queued steps one after another
		proceed(new LinkedHashMap());
	}

	@Override
	public void onError(final String errorMessage) {
		final String errorTitle = getString2(R.string.errorTitle);
		CloseActivitySequence nextSequence = new CloseActivitySequence(activity, activity, context);
		final Intent intent = new Intent(context, WalletAdaptableFragmentActivity.class);
		intent.putExtra("ch.galbevel.mobilewallet.activity.close", true);
		nextSequence.setNext(new OpenActivitySequence(activity, context, intent));
		MessageDialog dialog = new MessageDialog(errorTitle, nextSequence);
		if (errorMessage.equals("CARD ALREADY ACTIVATED")) {
			dialog.setMessage(getString2(R.string.cardAlreadyActivated));
			dialog.show();
		} else if (errorMessage.equals("CARD IS NOT RECALLABLE")) {
			dialog.setMessage(getString2(R.string.cardIsNotRecallable));
			dialog.show();
		} else if (errorMessage.equals("UNKNOWN CARD")) {
			dialog.setMessage(getString2(R.string.unknownCard));
			dialog.show();
		} else {
			super.onError(errorMessage);
		}
	}

	@Override
	public String getName() {
		return "RecallCardSequence";
	}
}
