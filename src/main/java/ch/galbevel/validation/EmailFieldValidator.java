/*
 * Validates the trimmed text of one EditText as an email address. It shows the result as an
 * end-side icon: a check drawable when valid, a delete drawable otherwise.
 */
package ch.galbevel.validation;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import ch.galbevel.schild.R;

import java.util.regex.Pattern;

public final class EmailFieldValidator implements FieldValidator {

	private final Context context;
	private final Drawable validDrawable;
	private final EditText editText;
	private Drawable deleteDrawable;
	
	public EmailFieldValidator(final EditText editText) {
		this.editText = editText;
		this.context = this.editText.getContext();
		validDrawable = context.getResources().getDrawable(R.drawable.right);
        // setCompoundDrawables needs bounds set beforehand, so both icons get bounds at two thirds
        // of their intrinsic size; for example, 48x48 becomes 32x32.
        validDrawable.setBounds(new Rect(0, 0, validDrawable.getIntrinsicWidth() * 2 / 3, validDrawable.getIntrinsicHeight() * 2 / 3));
        deleteDrawable = context.getResources().getDrawable(R.drawable.icon_delete);
        deleteDrawable.setBounds(new Rect(0, 0, deleteDrawable.getIntrinsicWidth() * 2 / 3, deleteDrawable.getIntrinsicHeight() * 2 / 3));
        editText.setCompoundDrawables(null, null, deleteDrawable, null);
	}

	@Override
	public boolean isValid() {
		final TrimmedText text = new TrimmedText(this.editText.getText().toString());

		editText.setCompoundDrawables(null, null, deleteDrawable, null);

		boolean valid = false;
		
		if (!Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(text.text).find()) {
            editText.setCompoundDrawables(null, null, deleteDrawable, null);
        }
		else {
			editText.setCompoundDrawables(null, null, validDrawable, null);
			valid = true;
	    }

		return valid;
	}
	
	@Override
	public EditText getEditText() {
		return editText;
	}

}
