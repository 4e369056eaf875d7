/*
 * Refresh action that enables a button again and, when built with an EditText, also moves focus to
 * that field.
 */
package ch.galbevel.schild.ui.utility;

import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.schild.ui.Refreshable;

public final class FocusingEnabler implements Refreshable {
    private Button button;
    /**
     * Stays null unless the two-argument constructor is used, and refresh then skips the focus
     * request.
     */
    private EditText editText = null;

    public FocusingEnabler(Button buttonToEnable) {
        this.button = buttonToEnable;
    }

    public FocusingEnabler(Button buttonToEnable, EditText editText) {
        this(buttonToEnable);
        this.editText = editText;
    }

    public final void refresh() {
        this.button.setEnabled(true);
        if (this.editText != null) {
            this.editText.requestFocus();
        }
    }
}
