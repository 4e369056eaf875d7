/*
 * Blocks Enter in the message field once it already shows five or more lines: returning true
 * consumes the key press, while other keys and key releases pass through.
 */
package ch.galbevel.schild.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class GiveCardKeyListener implements View.OnKeyListener {
    final GiveCardActivity activity;

    GiveCardKeyListener(GiveCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // At four lines Enter is allowed and adds a fifth; at five, the next Enter is consumed.
        if (((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)))
            return ((EditText) v).getLineCount() >= 5;

        return false;
    }
}
