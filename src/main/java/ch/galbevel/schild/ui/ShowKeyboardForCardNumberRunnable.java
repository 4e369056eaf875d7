/*
 * Runnable for DebitActivationFragment that puts focus in cardNumberField and shows the soft
 * keyboard for it.
 */
package ch.galbevel.schild.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Requests focus on the card number field and asks InputMethodManager for the soft keyboard for
 * it. Nothing is done once the fragment is no longer attached to an activity.
 */
final class ShowKeyboardForCardNumberRunnable implements Runnable {

    final DebitActivationFragment fragment;


    ShowKeyboardForCardNumberRunnable(DebitActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A detached fragment returns null from getActivity, so this guard keeps getSystemService
        // from being called on null.
        if (fragment.getActivity() == null) {
            return;
        }
        // Focus comes first because the input method manager shows the keyboard for the focused
        // view.
        fragment.cardNumberField.requestFocus();
        ((InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(fragment.cardNumberField, 0);
    }
}
