/*
 * Input validator that accepts every string, including null, without looking at it.
 */
package ch.galbevel.schild.ui.utility;

import ch.galbevel.schild.ui.InputValidator;

public final class AcceptAllValidator implements InputValidator {
    public final boolean isValid(String nothing) {
        return true;
    }
}
