package ch.galbevel.schild.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {

    ShowKeyboardTask(BonusActivationSecondFragment passed1) {
            super();
            owner = passed1;
    }

    @Override
    public final void run() {
            // getActivity() must not be null, so this has to run while the owning fragment is
            // attached.
            InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(owner.streetField, InputMethodManager.SHOW_IMPLICIT);
            owner.streetField.requestFocus();
            owner.streetField.performClick();
    }

    final BonusActivationSecondFragment	owner;
}
