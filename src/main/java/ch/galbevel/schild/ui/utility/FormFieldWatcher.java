/*
 * Recomputes the submit button's enabled state after each text change, click, and loss of focus,
 * using ButtonEnabler over all registered validators. setSubmitButton must be called before any of
 * these events reach the watcher. onTouch also lets the user clear a field by touching near its
 * right edge, but only while that field is not valid.
 */
package ch.galbevel.schild.ui.utility;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.validation.FieldValidator;
import ch.galbevel.validation.PasswordConfirmValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FormFieldWatcher implements TextWatcher, View.OnTouchListener, View.OnFocusChangeListener, View.OnClickListener {
    private Button button;
    /**
     * Every ButtonEnabler call uses this whole list. The order only matters in onTouch, where the
     * loop stops at the first validator that decides the outcome.
     */
    private List validators = new ArrayList();

    private void initiateButtonState() {
        new ButtonEnabler(this.button, this.validators);
    }

    public final void setSubmitButton(Button submitButton) {
        this.button = submitButton;
    }

    public final void addValidator(FieldValidator fieldValidator) {
        this.validators.add(fieldValidator);
    }

    public final void afterTextChanged(Editable s) {
        initiateButtonState();
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onClick(View view) {
        initiateButtonState();
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            initiateButtonState();
        }
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final boolean onTouch(View v, MotionEvent motionEvent) {
        boolean yInsideField = true;
        EditText editText = (EditText) v;
        Iterator it = this.validators.iterator();
        while (it.hasNext()) {
            boolean ownFieldValid;
            FieldValidator fv = (FieldValidator) it.next();
            // A valid validator bound to the touched field means the field is not cleared.
            if (fv.isValid() && editText.equals(fv.getEditText())) {
                ownFieldValid = true;
            } else {
                ownFieldValid = false;
            }
            // A valid PasswordConfirmValidator for another field also prevents clearing, as long
            // as it comes before the touched field's validator in the list.
            if (ownFieldValid || ((fv instanceof PasswordConfirmValidator) && fv.isValid() && !editText.equals(fv.getEditText()))) {
                return false;
            }
            // An invalid validator for the touched field ends the search and moves on to the
            // clear-icon test. Validators for other fields are skipped. If nothing matches, the
            // test also runs.
            if (!(fv.isValid() || !editText.equals(fv.getEditText()))) {
                break;
            }
        }
        // A touch on the clear icon at the right edge of the field empties it
        boolean xOnClearIcon = motionEvent.getX() > ((float) ((v.getWidth() - v.getPaddingRight()) - 20)) && motionEvent.getX() < ((float) (v.getWidth() - v.getPaddingRight()));
        // The y band excludes 10 px inside the top and bottom padding. Example: with height 100
        // and both paddings 8, the band is 18 < y < 82. For x, width 300 and right padding 10 give
        // 270 < x < 290.
        if (!(motionEvent.getY() > ((float) (v.getPaddingTop() + 10)) && motionEvent.getY() < ((float) ((v.getHeight() - v.getPaddingBottom()) - 10)))) {
            yInsideField = false;
        }
        if (xOnClearIcon && yInsideField) {
            ((EditText) v).setText("");
        }
        // Always returns false, so the EditText still handles the touch as usual.
        return false;
    }
}
