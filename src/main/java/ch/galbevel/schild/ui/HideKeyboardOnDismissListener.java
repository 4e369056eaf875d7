/*
 * The dismiss counterpart of the cancel listener. It resets SecureInputDialog.shown and hides the
 * soft keyboard using the input field's window token. Because shown is static, resetting it here
 * affects every SecureInputDialog instance, not just this one.
 */
package ch.galbevel.schild.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardOnDismissListener implements DialogInterface.OnDismissListener {
    HideKeyboardOnDismissListener(SecureInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        SecureInputDialog.shown = false;
        (
                (InputMethodManager)
                        dialog.context.
                                getSystemService(
                                        Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(
                        dialog.input.getWindowToken(),
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    final  SecureInputDialog dialog;

}
