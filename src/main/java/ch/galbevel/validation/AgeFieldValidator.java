/*
 * Checks that the date stored as the button's hint, read as an ISO date, lies at least 18 years
 * before today, so someone turning 18 today passes. getEditText returns null, so callers must not
 * rely on it.
 */
package ch.galbevel.validation;

import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.schild.ui.utility.DateHelper;

public final class AgeFieldValidator implements FieldValidator {
	
	private Button button;

	public AgeFieldValidator(final Button button) {
		this.button = button;
	}

	@Override
	public EditText getEditText() {
		return null;
	}

	@Override
	public boolean isValid() {
		
		DateHelper birthday = new DateHelper();
		birthday.setFromIso(button.getHint().toString());
		
		DateHelper age = new DateHelper();
		age.setToday();
		age.subtractYears(18);
		
		return !birthday.toCalendar().after(age.toCalendar());
	}

}
