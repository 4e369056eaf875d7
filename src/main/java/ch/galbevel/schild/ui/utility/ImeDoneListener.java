/*
 * Clicks the given button when the keyboard's Done action fires in a text field and the button is
 * enabled.
 */
package ch.galbevel.schild.ui.utility;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

public final class ImeDoneListener implements TextView.OnEditorActionListener {
	final Button nextButton;

	public ImeDoneListener(Button nextButton) {
		this.nextButton = nextButton;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && nextButton.isEnabled()) {
            nextButton.performClick();
            // Returning false after the click lets the editor go on with its default Done
            // handling; any other action, or Done while the button is disabled, returns true and
            // consumes the event.
            return false;
        }
        return true;
    }
}
