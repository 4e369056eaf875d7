/*
 * When the secure input dialog is cancelled, clears the shared static shown flag and asks the
 * input method to hide the soft keyboard for the input field's window. HIDE_IMPLICIT_ONLY hides it
 * only if it was not opened explicitly.
 */
package ch.galbevel.schild.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardOnCancelListener implements DialogInterface.OnCancelListener {

    HideKeyboardOnCancelListener(SecureInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        SecureInputDialog.shown = false;
        (
                (InputMethodManager) (
                        dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                )
        ).hideSoftInputFromWindow(dialog.input.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    final  SecureInputDialog dialog;
}
