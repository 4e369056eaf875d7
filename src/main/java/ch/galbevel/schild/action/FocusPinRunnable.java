package ch.galbevel.schild.action;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class FocusPinRunnable implements Runnable {
  final CardFlipBackListener step;

  FocusPinRunnable(CardFlipBackListener step) {
    this.step = step;
  }

  /**
   * Asks for the soft keyboard on pinInput, then focuses and clicks it, on the handler's thread.
   */
  public void run() {
    InputMethodManager imm = (InputMethodManager) step.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(step.owner.pinInput, InputMethodManager.SHOW_IMPLICIT);
    step.owner.pinInput.requestFocus();
    step.owner.pinInput.performClick();
  }
}
