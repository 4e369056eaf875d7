package ch.galbevel.schild.activity;

import android.content.DialogInterface;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.ui.MessageDialog;
import ch.galbevel.schild.ui.utility.PhoneNumberNormalizer;

/**
 * Takes the number chosen among a contact's numbers exactly as a contact with one number is
 * taken: normalized, split 2/3/2/2 into the four slots, or refused with the wrong-number dialog.
 */
final class CardOptionClickListener implements DialogInterface.OnClickListener {
	final GiveCardActivity activity;
	private final CharSequence[] items;

	CardOptionClickListener(GiveCardActivity activity, CharSequence[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String normalized = new PhoneNumberNormalizer(items[which].toString()).normalize();
		if (normalized.compareTo("") != 0 && normalized.matches("^[0-9]+$")) {
			activity.firstNumberField.setText(normalized.substring(0, 2));
			activity.secondNumberField.setText(normalized.substring(2, 5));
			activity.thirdNumberField.setText(normalized.substring(5, 7));
			activity.fourthNumberField.setText(normalized.substring(7, 9));
			activity.scheduleKeyboardToggle();
		} else {
			new MessageDialog(activity.getString(R.string.attention), activity.getString(R.string.wrongNumberFormatMessage),
					new EmptySequence(activity, activity)).show();
		}
	}
}
