/*
 * Runnable for BonusActivationFirstFragment that focuses firstNameField, asks for the soft
 * keyboard with SHOW_IMPLICIT and then calls GenericActivity.onDataCleared.
 */
package ch.galbevel.schild.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import ch.galbevel.schild.activity.GenericActivity;

/**
 * Gives the first name field focus and asks for the soft keyboard. It runs 300 ms after
 * onCreateView.
 */
final class ShowKeyboardForFirstNameRunnable implements Runnable {
    final BonusActivationFirstFragment fragment;

    ShowKeyboardForFirstNameRunnable(BonusActivationFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Nothing is done once the fragment is no longer attached.
        if (fragment.getActivity() == null) {
            // Because of this early return, onDataCleared is also skipped when the fragment is
            // detached.
            return;
        }
        // Focus is requested both before and after showSoftInput.
        fragment.firstNameField.requestFocus();
        ((InputMethodManager) fragment.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(
                fragment.firstNameField, InputMethodManager.SHOW_IMPLICIT);
        fragment.firstNameField.requestFocus();
        // Runs only after the keyboard request, on the same pass.
        GenericActivity.onDataCleared();
    }
}
