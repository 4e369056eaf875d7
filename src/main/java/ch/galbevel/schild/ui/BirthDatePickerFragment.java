package ch.galbevel.schild.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.DatePicker;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.utility.DateHelper;

/**
 * Birth-date dialog; setDateButton must be called first, since onDateSet writes to that button
 * (once recreated by the framework, it writes to the screen's birthDate button).
 */
public final class BirthDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	private DateHelper cutoffDate;
	private Button dateButton;

	private void showDate(String value, String text) {
		// A dialog the framework recreated (after a configuration change) got no setDateButton
		// call: the screen's birth-date button is looked up again, and is gone if the screen
		// went back to its start.
		if (dateButton == null) {
			dateButton = (Button) getActivity().findViewById(R.id.birthDate);
		}
		if (dateButton != null) {
			dateButton.setHint(value);
			dateButton.setText(text);
		}
	}

	public final void setDateButton(Button button) {
		dateButton = button;
	}

	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Cutoff is today minus 18 years, set only here; onDateSet relies on it.
		cutoffDate = new DateHelper();
		cutoffDate.setToday();
		cutoffDate.subtractYears(18);

		Bundle arguments = getArguments();

		// Arguments must exist and hold an ISO start date under "title".
		final String dateString = arguments.getString("title");

		DateHelper dateHelper = new DateHelper();
		dateHelper.setFromIso(dateString);

		return new MaxDateDatePickerDialog(getActivity(), this, dateHelper.getYear(), dateHelper.getMonth(), dateHelper.getDay());
	}

	public final void onDateSet(DatePicker datePicker, int year,
			int monthOfYear, int dayOfMonth) {
		DateHelper dateHelper = new DateHelper();
		dateHelper.set(dayOfMonth, monthOfYear, year);

		// A date after the cutoff shows the birthDate label; exactly 18 years ago still shows the
		// date. The hint gets the ISO value either way.
		if (dateHelper.toCalendar().after(cutoffDate.toCalendar())) {
			showDate(dateHelper.toIsoString(), getString(R.string.birthDate));
		} else {
			showDate(dateHelper.toIsoString(), dateHelper.toDottedString());
		}
	}
}
