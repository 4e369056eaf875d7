/*
 * Stops a card from being given to the user's own number. execute disables the donate button,
 * joins the four recipient fields and compares the result with the stored number minus its first
 * four characters. If they differ, it updates the account order for the current user and continues
 * the chain with no steps; if they match, it shows a warning and goes no further. The button stays
 * disabled until GiveCardSequence re-enables it.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.LinkedHashMap;

public final class SelfGiftCheckSequence extends GenericSequence implements Sequence {
	private EditText recipientPart1Field;
	private EditText recipientPart2Field;
	private EditText recipientPart3Field;
	private EditText recipientPart4Field;
	private String mobileNumber;

	public SelfGiftCheckSequence(final Activity a, final Context c, final String number, final EditText recipientPart1Field,
			final EditText recipientPart2Field, final EditText recipientPart3Field, final EditText recipientPart4Field) {
		super();
		activity = a;
		context = c;
		mobileNumber = number;
		this.recipientPart1Field = recipientPart1Field;
		this.recipientPart2Field = recipientPart2Field;
		this.recipientPart3Field = recipientPart3Field;
		this.recipientPart4Field = recipientPart4Field;
	}

	@Override
	public void execute() {
		final Button donateButton = (Button) activity.findViewById(R.id.donate);
		donateButton.setEnabled(false);
		final StringBuffer inputFieldsNumber = new StringBuffer(this.recipientPart1Field.getText().toString());
		inputFieldsNumber.append(this.recipientPart2Field.getText().toString());
		inputFieldsNumber.append(this.recipientPart3Field.getText().toString());
		inputFieldsNumber.append(this.recipientPart4Field.getText().toString());
		final String inputFieldsNumberWithoutCountryCode = inputFieldsNumber.toString();
		// For a stored "0041791234567" and fields "79", "123", "45" and "67", both sides are
		// "791234567", so compareTo returns 0 and the warning is shown. A stored number shorter
		// than four characters throws here.
		if (mobileNumber.substring(4).compareTo(inputFieldsNumberWithoutCountryCode) != 0) {
			GenericActivity.updateAccountOrder(GenericActivity.getCurrentUserId());
			pendingRequests.clear();
			pendingSteps = pendingRequests.iterator();
			proceed(new LinkedHashMap());
			return;
		}
		final MessageDialog dialog = new MessageDialog(getString2(R.string.attention), getString2(R.string.cardNotGiftableToOurself),
				new EmptySequence(activity, context));
		dialog.show();
	}
}
