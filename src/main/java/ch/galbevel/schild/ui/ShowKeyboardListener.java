/*
 * When the secure input dialog appears, requests the soft keyboard for its input field.
 * SHOW_IMPLICIT marks the request as not made explicitly, which matches the HIDE_IMPLICIT_ONLY
 * flag used when the dialog closes.
 */
package ch.galbevel.schild.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardListener implements DialogInterface.OnShowListener {
    ShowKeyboardListener(SecureInputDialog dialog) {this.dialog = dialog;}
    @Override  public final void onShow(DialogInterface dialogInterface) {
        ((InputMethodManager)
                dialog.context.getSystemService(
                        Context.INPUT_METHOD_SERVICE)).
                showSoftInput(
                        dialog.input,
                        InputMethodManager.SHOW_IMPLICIT);
    }

    final  SecureInputDialog dialog;
}
