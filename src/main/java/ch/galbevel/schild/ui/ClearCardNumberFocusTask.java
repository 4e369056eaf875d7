/*
 * Runnable that clears focus from the activation fragment's card number field; it is posted with a
 * 200 ms delay after that field requests focus.
 */
package ch.galbevel.schild.ui;

final class ClearCardNumberFocusTask implements Runnable {

    ClearCardNumberFocusTask(BonusActivationByNumberFragment fragment) {
            super();
            this.fragment = fragment;
    }

    @Override
    public final void run() {
            // Reads the fragment's package-private field, which is set in onCreateView before this
            // task is posted.
            fragment.cardNumberField.clearFocus();
    }

    final BonusActivationByNumberFragment	fragment;
}
