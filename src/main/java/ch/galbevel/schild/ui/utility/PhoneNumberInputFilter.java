/*
 * Checks the first digits typed into a phone field against the allowed mobile prefixes and changes
 * the field's length limit to match. An accepted prefix lets one more character be typed. A wrong
 * two-digit prefix shows a warning dialog and locks the field at two characters. Every change
 * replaces all filters previously set on the EditText.
 */
package ch.galbevel.schild.ui.utility;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.ui.InputValidator;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.Arrays;
import java.util.List;

public final class PhoneNumberInputFilter implements InputValidator {
	final int maxLength = 3;
	final List prefixes = Arrays.asList("76", "77", "78", "79");
	private Activity activity;
	private Context context;
	private EditText editText;

	public PhoneNumberInputFilter(final EditText editText, final Activity activity, final Context context) {
		this.activity = activity;
		this.context = context;
		this.editText = editText;
	}

	@Override
	public final boolean isValid(final String number) {
		boolean retVal = true;
		// limits the input length to 3 characters
		InputFilter[] numberFilter = new InputFilter[1];
		numberFilter[0] = new InputFilter.LengthFilter(maxLength);
		// Only an exact match passes. "79" is accepted, but "7" and "791" are not, because each is
		// compared as a whole string.
		if (prefixes.contains(number)) {
			editText.setFilters(numberFilter);
		} else {
			// A dialog appears only at exactly two characters. For example, "75" shows the warning
			// and caps the length at 2, while "7" returns false silently.
			if (number.length() == 2) {
				MessageDialog md = new MessageDialog(activity.getString(R.string.attention), activity
						.getString(R.string.wrongNumberFormatMessage), new EmptySequence(activity, context));
				md.show();
				numberFilter[0] = new InputFilter.LengthFilter(2);
				editText.setFilters(numberFilter);
			}
			retVal = false;
		}
		return retVal;
	}
}
