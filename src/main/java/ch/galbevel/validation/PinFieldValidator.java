/*
 * Accepts one EditText as a PIN when its trimmed text is exactly four digits. It shows a check
 * icon on success and a delete icon otherwise.
 */
package ch.galbevel.validation;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import ch.galbevel.schild.R;

import org.apache.commons.lang.StringUtils;

public final class PinFieldValidator implements FieldValidator {

	private final Context context;
	
	private final Drawable validDrawable;
	private EditText editText;
	private Drawable deleteDrawable;
	
	public PinFieldValidator(final View view) {
		// Throws ClassCastException unless the view is an EditText.
		this.editText = (EditText) view;
		this.context = editText.getContext();
		
		validDrawable = context.getResources().getDrawable(R.drawable.right);
        validDrawable.setBounds(new Rect(0, 0, validDrawable.getIntrinsicWidth() * 2 / 3, validDrawable.getIntrinsicHeight() * 2 / 3));
        deleteDrawable = context.getResources().getDrawable(R.drawable.icon_delete);
        deleteDrawable.setBounds(new Rect(0, 0, deleteDrawable.getIntrinsicWidth() * 2 / 3, deleteDrawable.getIntrinsicHeight() * 2 / 3));
        this.editText.setCompoundDrawables(null, null, deleteDrawable, null);  
	}
	
	@Override
	public boolean isValid() {
		final TrimmedText text = new TrimmedText(editText.getText().toString());
		
		// Set before any check, so each early return leaves the delete icon showing.
		editText.setCompoundDrawables(null, null, deleteDrawable, null);
		
		boolean valid = false;
		
		if (StringUtils.isEmpty(text.text)) {
			editText.setCompoundDrawables(null, null, deleteDrawable, null);
		} else {
            // Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic ones. The
            // first non-digit returns false with the delete icon already set.
            for (int i = 0; i < text.text.length(); i++) {
                if (!Character.isDigit(text.text.charAt(i))) {
                    editText.setCompoundDrawables(null, null, deleteDrawable, null);
                    return valid;
                }
            }

            // Length is checked after the digit scan: "12a4" fails the scan, "12345" fails here,
            // and " 1234 " passes because it was trimmed.
            if (!(text.text.length() == 4)) {
            	editText.setCompoundDrawables(null, null, deleteDrawable, null);
            	return valid;
            }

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
