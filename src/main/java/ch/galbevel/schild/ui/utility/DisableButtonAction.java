/*
 * Refresh action that disables the given button each time refresh is called. It is the opposite of
 * FocusingEnabler.
 */
package ch.galbevel.schild.ui.utility;

import android.widget.Button;

import ch.galbevel.schild.ui.Refreshable;

public final class DisableButtonAction implements Refreshable {
    private Button button;

    public DisableButtonAction(Button buttonToDisable) {
        this.button = buttonToDisable;
    }

    public final void refresh() {
        this.button.setEnabled(false);
    }
}
