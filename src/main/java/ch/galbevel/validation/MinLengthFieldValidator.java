/*
 * Marks one EditText valid when its trimmed text has at least minLength characters, six unless the
 * second constructor sets another value. It swaps the end-side icon between check and delete to
 * match.
 */
package ch.galbevel.validation;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import ch.galbevel.schild.R;

import org.apache.commons.lang.StringUtils;

public final class MinLengthFieldValidator implements FieldValidator {

	private final Context context;
	private final Drawable validDrawable;
	private EditText editText;
	private Drawable deleteDrawable;
	private int minLength = 6;

	public MinLengthFieldValidator(final View view) {
		// The view must be an EditText; otherwise this cast throws ClassCastException.
		this.editText = (EditText) view;
		this.context = this.editText.getContext();
		validDrawable = context.getResources().getDrawable(R.drawable.right);
		validDrawable.setBounds(new Rect(0, 0, validDrawable.getIntrinsicWidth() * 2 / 3, validDrawable.getIntrinsicHeight() * 2 / 3));
		deleteDrawable = context.getResources().getDrawable(R.drawable.icon_delete);
		deleteDrawable.setBounds(new Rect(0, 0, deleteDrawable.getIntrinsicWidth() * 2 / 3, deleteDrawable.getIntrinsicHeight() * 2 / 3));
		this.editText.setCompoundDrawables(null, null, deleteDrawable, null);
	}

	public MinLengthFieldValidator(final View view, int minLength) {
			this(view);
			// Assigned after this(view) has finished, so it overrides the default of 6.
			this.minLength = minLength;
	}


	@Override
	public boolean isValid() {
		final TrimmedText text = new TrimmedText("" + editText.getText());
		boolean valid = false;

		editText.setCompoundDrawables(null, null, deleteDrawable, null);
		
		// Emptiness is checked separately from length, so even a minLength of 0 rejects empty or
		// whitespace-only text. With the default, "  abcde " trims to five characters and fails.
		if (StringUtils.isEmpty(text.text)) {
			editText.setCompoundDrawables(null, null, deleteDrawable, null);
		} else if (!(text.hasMinLength(minLength))) {
            editText.setCompoundDrawables(null, null, deleteDrawable, null);
        } else {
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
