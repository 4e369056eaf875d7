/*
 * Runnable that gives focus to the second activation fragment's street field, asks the input
 * method manager to show the keyboard for it, and then performs a click on it. It returns without
 * doing anything if the fragment has no activity.
 */
package ch.galbevel.schild.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {

    ShowKeyboardTask(BonusActivationSecondFragment owner) {
            super();
            this.owner = owner;
    }

    @Override
    public final void run() {
            // Nothing is done once the owning fragment is no longer attached.
            if (owner.getActivity() == null) {
                return;
            }
            // The field must have focus before the keyboard request, because the input method
            // shows input for the focused view.
            owner.streetField.requestFocus();
            InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as implicit rather than explicit.
            imm.showSoftInput(owner.streetField, InputMethodManager.SHOW_IMPLICIT);
            // A click is performed so the field's click listeners run as if the user had tapped
            // it.
            owner.streetField.performClick();
    }

    final BonusActivationSecondFragment	owner;
}
