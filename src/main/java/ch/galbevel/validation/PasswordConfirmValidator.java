/*
 * Validates a password field against its confirmation field: both must be non-empty, at least six
 * characters after trimming, and equal. applyState gives each field its own icon, while isValid
 * repeats the same three checks to compute the result, so the icons and the returned value agree.
 * getEditText returns only the first field.
 */
package ch.galbevel.validation;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import ch.galbevel.schild.R;

import org.apache.commons.lang.StringUtils;

public final class PasswordConfirmValidator implements FieldValidator {

	private final Context context;
	private final Drawable validDrawable;
	private EditText firstField;
	private EditText secondField;
	private Drawable deleteDrawable;

	public PasswordConfirmValidator(final View firstEditText, final View secondEditText) {
		this.firstField = (EditText) firstEditText;
		this.secondField = (EditText) secondEditText;

		this.context = this.firstField.getContext();
		validDrawable = context.getResources().getDrawable(R.drawable.right);
		validDrawable.setBounds(new Rect(0, 0, validDrawable.getIntrinsicWidth() * 2 / 3, validDrawable.getIntrinsicHeight() * 2 / 3));
		deleteDrawable = context.getResources().getDrawable(R.drawable.icon_delete);
		deleteDrawable.setBounds(new Rect(0, 0, deleteDrawable.getIntrinsicWidth() * 2 / 3, deleteDrawable.getIntrinsicHeight() * 2 / 3));

		this.firstField.setCompoundDrawables(null, null, deleteDrawable, null);
		this.secondField.setCompoundDrawables(null, null, deleteDrawable, null);

	}

	private boolean fieldsMatch() {
		// Compares the raw, untrimmed texts, so "secret1 " and "secret1" differ even though the
		// length checks ignore the trailing space.
		return firstField.getText().toString().equals(secondField.getText().toString());
	}

	private void applyState(TrimmedText text, EditText editText) {
		editText.setCompoundDrawables(null, null, deleteDrawable, null);

		// The checks run in order, and the first failure keeps the delete icon. A mismatch marks
		// both fields, since each call runs fieldsMatch on the pair.
		if (StringUtils.isEmpty(text.text)) {
			editText.setCompoundDrawables(null, null, deleteDrawable, null);
		} else if (!(text.hasMinLength(6))) {
			editText.setCompoundDrawables(null, null, deleteDrawable, null);
		} else if (!fieldsMatch()) {
			editText.setCompoundDrawables(null, null, deleteDrawable, null);
		} else {
			editText.setCompoundDrawables(null, null, validDrawable, null);
		}
	}

	@Override
	public boolean isValid() {
		final TrimmedText text1 = new TrimmedText("" + firstField.getText());
		final TrimmedText text2 = new TrimmedText("" + secondField.getText());

		boolean valid = false;

		applyState(text1, firstField);
		applyState(text2, secondField);

		// For example, both fields "abcdef" pass; "abc" in both fails the length check; "abcdef"
		// and "abcdeg" fail the match.
		if (!StringUtils.isEmpty(text1.text) && !StringUtils.isEmpty(text2.text) && text1.hasMinLength(6) && text2.hasMinLength(6) && fieldsMatch()) {
			valid = true;
		}

		return valid;
	}

	@Override
	public EditText getEditText() {
		return firstField;
	}

}
