/*
 * Splits typed digits across a pair of neighbouring fields and routes the text to validators. Each
 * change event takes one of three paths: overflow moves into the next field, the text goes to the
 * input router, or, when the first character was deleted, the text goes to the completion router.
 * Only onTextChanged does work; the before and after callbacks are empty.
 */
package ch.galbevel.schild.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ch.galbevel.schild.ui.utility.AcceptAllValidator;
import ch.galbevel.schild.ui.utility.NoOpAction;

public final class DigitWatcher implements TextWatcher {

	/**
	 * With this constructor the completion router accepts everything and does nothing, and each
	 * field holds at most 3 characters.
	 */
	public DigitWatcher(InputRouter inputHandler,
						EditText previousField, EditText nextField) {
		this.inputHandler = inputHandler;
		this.completeHandler = new InputRouter(new AcceptAllValidator(),
				new NoOpAction());
		this.maxLength = 3;
		this.previousField = previousField;
		this.nextField = nextField;
	}

	/**
	 * Sets only the two routers; previousField and nextField stay unset, and maxLength keeps its
	 * default of 3.
	 */
	public DigitWatcher(InputRouter inputHandler, InputRouter completeHandler) {
		this.inputHandler = inputHandler;
		this.completeHandler = completeHandler;

	}

	public DigitWatcher(InputRouter inputHandler, InputRouter onCompleteHandler,
						EditText previousField, EditText nextField, int maxLength) {
		this.inputHandler = inputHandler;
		this.completeHandler = onCompleteHandler;
		this.previousField = previousField;
		this.nextField = nextField;
		this.maxLength = maxLength;
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean nextDigit = true;
		// A change at index 0 that removed one character counts as deleting the first character,
		// e.g. "12" becoming "2"; that text goes to completeHandler instead.
		if (start == 0 && before == 1) {// first character was deleted

			nextDigit = false;

		}

		String digit = s.toString();
		if (nextDigit) {
			// Example with maxLength 3: typing "123" puts "3" into nextField, disables this field
			// and writes "12" back into it.
			if (digit.length() == maxLength) {
				// field is full: move the last character into the next field
				nextField.setEnabled(true);
				nextField.setText(digit.substring(maxLength - 1, maxLength));
				nextField.requestFocus();
				previousField.setEnabled(false);
				// The listener is detached while previousField is rewritten, so that setText does
				// not fire onTextChanged and re-enter this branch.
				previousField.removeTextChangedListener(this);
				previousField.setText(digit.substring(0, maxLength - 1));
				previousField.addTextChangedListener(this);
				nextField.performClick();
				// Puts the cursor after the single character that was moved over.
				nextField.setSelection(1);
			} else {
				inputHandler.route(s.toString());
			}
		} else {
			completeHandler.route(s.toString());
		}
	}

	private InputRouter completeHandler;
	private InputRouter inputHandler;
	private int maxLength = 3;
	private EditText nextField;
	private EditText previousField;
}
