/*
 * Enables the button only when every FieldValidator in the list reports valid, and an empty list
 * enables it. All the work runs in the constructor, so each check creates a new instance.
 */
package ch.galbevel.schild.ui.utility;

import android.widget.Button;

import ch.galbevel.validation.FieldValidator;

import java.util.Iterator;
import java.util.List;

public final class ButtonEnabler {
    public ButtonEnabler(Button button, List validators) {
        boolean allValid = true;
        Iterator it = validators.iterator();
        while (it.hasNext()) {
            if (!((FieldValidator) it.next()).isValid()) {
                allValid = false;
            }
        }
        button.setEnabled(allValid);
    }
}
