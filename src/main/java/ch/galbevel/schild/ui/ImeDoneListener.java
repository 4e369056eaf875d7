/*
 * When the keyboard's Done action is pressed, clicks the debit activation fragment's activate
 * button, but only while that button is enabled.
 */
package ch.galbevel.schild.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ImeDoneListener implements TextView.OnEditorActionListener {
    ImeDoneListener( DebitActivationFragment owner) {
        this.owner=owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (
                actionId == EditorInfo.IME_ACTION_DONE
                        && owner.activateButton.isEnabled()
                        ) {
            owner.activateButton.performClick();
        }
        // Returning false lets the TextView still run its own default handling for the action.
        return false;
    }

    final DebitActivationFragment owner;
}
