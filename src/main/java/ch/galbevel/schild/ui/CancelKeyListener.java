/*
 * Key handler for a secure input dialog. Back closes the dialog and reports the fixed string
 * "CANCEL" as the input result. Search and Menu are consumed, and any other key is left to default
 * handling.
 */
package ch.galbevel.schild.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelKeyListener implements DialogInterface.OnKeyListener {

    CancelKeyListener(SecureInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean handled = true;

        if(keyCode==KeyEvent.KEYCODE_BACK) {
            // Dismissal comes before the result callback, as in the submit path.
            dialog.dialog.dismiss();
            dialog.onInputComplete("CANCEL");
        }
        else if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU) {
        }
        else {
            handled = false;
        }
        return handled;
    }

    final SecureInputDialog dialog;

}
