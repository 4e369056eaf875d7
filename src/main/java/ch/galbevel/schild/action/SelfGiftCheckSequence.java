package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.LinkedHashMap;

/**
 * Stops a user from giving a card to their own stored number.
 */
public final class SelfGiftCheckSequence extends GenericSequence implements Sequence {
	private EditText field1;
	private EditText field2;
	private EditText field3;
	private EditText field4;
	private String mobileNumber;

	public SelfGiftCheckSequence(final Activity a, final Context c, final String number, final EditText field1,
			final EditText field2, final EditText field3, final EditText field4) {
		super();
		activity = a;
		context = c;
		mobileNumber = number;
		this.field1 = field1;
		this.field2 = field2;
		this.field3 = field3;
		this.field4 = field4;
	}

	@Override
	public void execute() {
		final Button donateButton = (Button) activity.findViewById(R.id.donate);
		// Stays disabled when the numbers match. GiveCardSequence enables it again.
		donateButton.setEnabled(false);
		final StringBuffer inputFieldsNumber = new StringBuffer(this.field1.getText().toString());
		inputFieldsNumber.append(this.field2.getText().toString());
		inputFieldsNumber.append(this.field3.getText().toString());
		inputFieldsNumber.append(this.field4.getText().toString());
		final String inputFieldsNumberWithoutCountryCode = inputFieldsNumber.toString();
		// Drops the first four characters of the stored number, for example "0041791234567"
		// becomes "791234567", and compares it with the joined fields. A different number updates
		// the account order and proceeds. The same number only shows the dialog.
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
