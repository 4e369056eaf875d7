package ch.galbevel.schild.action;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs on the delay that CardFlipBackListener posts. It asks the input method service to show the
 * soft keyboard for the card's PIN field, then focuses and clicks that field, which it reaches
 * through listener.owner.
 */
final class FocusPinRunnable implements Runnable {
  final CardFlipBackListener listener;

  FocusPinRunnable(CardFlipBackListener listener) {
    this.listener = listener;
  }

  public void run() {
    InputMethodManager imm = (InputMethodManager) listener.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(listener.owner.pinInput, InputMethodManager.SHOW_IMPLICIT);
    listener.owner.pinInput.requestFocus();
    listener.owner.pinInput.performClick();
  }
}
