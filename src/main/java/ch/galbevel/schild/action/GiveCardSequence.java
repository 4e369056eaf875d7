/*
 * Sends a card gift request. execute fills the inherited requestValues with customer, account and
 * device references, the recipient number and the optional message and picture. It then queues
 * three steps: a PIN prompt, encryption of the device reference and PIN with a key loaded from the
 * certificate address, and the gift request itself. A picture must be set with setPicture before
 * execute to be included. onError turns two server codes into a dialog whose dismissal closes this
 * activity and reopens the wallet screen.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.activity.WalletAdaptableFragmentActivity;
import ch.galbevel.schild.request.GiveCardRequest;
import ch.galbevel.schild.request.EncryptionCallBuilder;
import ch.galbevel.schild.request2.PromptCallbackFactory;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class GiveCardSequence extends GenericSequence implements Sequence {
	private String accountReference;
	private EditText recipientPart1Field, recipientPart2Field, recipientPart3Field, recipientPart4Field;
	private EditText message;
	/**
	 * Stays null unless setPicture is called; when set, it is sent encoded under messagePicture.
	 */
	private Bitmap pic;

	public GiveCardSequence(final Activity activity, final Context context, final String reference, final EditText part1, final EditText part2,
			final EditText part3, final EditText part4, final EditText message) {
		super();
		this.activity = activity;
		this.context = context;
		accountReference = reference;
		recipientPart1Field = part1;
		recipientPart2Field = part2;
		recipientPart3Field = part3;
		recipientPart4Field = part4;
		this.message = message;
		pic = null;
	}

	@Override
	public void execute() {
		final Button donateButton = (Button) activity.findViewById(R.id.donate);
		donateButton.setEnabled(true);
		GenericActivity.loadServerDetails();
		final PublicKeyLoader loader = new PublicKeyLoader(GenericActivity.certificatePublicKeyAddress);

		requestValues.put("customerReference", GenericActivity.getPreferencesSnapshot().getCustomerReference());
		requestValues.put("accountReference", accountReference);
		final TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		requestValues.put("deviceReference", manager.getDeviceId());
		// The four fields are appended verbatim after the prefix "0041", with no checks; for
		// example "79", "123", "45" and "67" give "0041791234567".
		final StringBuffer fullNumber = new StringBuffer("0041");
		fullNumber.append(recipientPart1Field.getText());
		fullNumber.append(recipientPart2Field.getText());
		fullNumber.append(recipientPart3Field.getText());
		fullNumber.append(recipientPart4Field.getText());
		requestValues.put("recipientMobileNumber", fullNumber.toString());
		// An empty message field leaves messageText out of the request entirely rather than
		// sending an empty value.
		if (message.getText().toString().length() > 0) {
			requestValues.put("messageText", message.getText().toString());
		}
		if (this.pic != null) {
			requestValues.put("messagePicture", GenericActivity.encodeBitmap(this.pic));
		} else {
			GenericActivity.onDataCleared();
		}
		// Clearing first keeps steps from an earlier execute out of the queue. The prompt must
		// stay ahead of the encryption step, because the encryption step lists actualPIN, which is
		// the field name the prompt is given.
		pendingRequests.clear();
		final List encodedFieldNames = Arrays.asList("actualPIN");
		pendingRequests.add((new PromptCallbackFactory(this, encodedFieldNames, true)).createCallback());
		final List encryptedFieldNames = new ArrayList();
		encryptedFieldNames.add("deviceReference");
		encryptedFieldNames.add("actualPIN");
		pendingRequests.add(new EncryptionCallBuilder(this, encryptedFieldNames, encryptedFieldNames, loader).build());
		pendingRequests.add(new GiveCardRequest(this).createCall());
		pendingSteps = pendingRequests.iterator();
		// run the queued steps one after another
		proceed(new LinkedHashMap());
	}

	public void setPicture(final Bitmap bitmap) {
		pic = bitmap;
	}

	@Override
	public void onError(final String errorMessage) {
		final String errorTitle = getString2(R.string.errorTitle);
		CloseActivitySequence nextSequence = new CloseActivitySequence(activity, activity, context);
		final Intent intent = new Intent(context, WalletAdaptableFragmentActivity.class);
		intent.putExtra("ch.galbevel.mobilewallet.activity.close", true);
		nextSequence.setNext(new OpenActivitySequence(activity, context, intent));
		MessageDialog dialog = new MessageDialog(errorTitle, nextSequence);
		if (errorMessage.equals("UNKNOWN CARD")) {
			dialog.setMessage(getString2(R.string.unknownCard));
			dialog.show();
		} else if (errorMessage.equals("CARD NOT GIFTABLE")) {
			dialog.setMessage(getString2(R.string.cardNotGiftable));
			dialog.show();
		} else {
			super.onError(errorMessage);
		}
	}

	@Override
	public String getName() {
		return "GiveCardSequence";
	}
}
