/*
 * Date picker dialog in the DialogDark style whose initial date is also the latest date allowed.
 * When the user picks a later date, the OK button is disabled, and it is enabled again for that
 * date or any earlier one.
 */
package ch.galbevel.schild.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.utility.DateHelper;

public final class MaxDateDatePickerDialog extends DatePickerDialog {
	private DateHelper maxDate = new DateHelper();

	public MaxDateDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, R.style.DialogDark, callBack, year, monthOfYear, dayOfMonth);
		// DateHelper.set takes the day first, the reverse of the constructor's year, month, day
		// order.
		this.maxDate.set(dayOfMonth, monthOfYear, year);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {

		DateHelper selectedDate = new DateHelper();
		selectedDate.set(day, month, year);

		// Only a strictly later date disables OK, so the maximum date itself stays selectable.
		if (selectedDate.toCalendar().after(this.maxDate.toCalendar())) {
			this.getButton(DatePickerDialog.BUTTON_POSITIVE).setEnabled(false);
		} else {
			this.getButton(DatePickerDialog.BUTTON_POSITIVE).setEnabled(true);
		}

		super.onDateChanged(view, year, month, day);
	}
}
