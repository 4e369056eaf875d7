/*
 * View click handler for a SecureInputDialog's cancel button.
 */
package ch.galbevel.schild.ui;

import android.view.View;

/**
 * Cancel button: closes the dialog and reports "CANCEL" as the input.
 */
final class CancelPasswordClickListener implements View.OnClickListener {
    CancelPasswordClickListener(SecureInputDialog dialog) {
        this.dialog = dialog;
    }
    @Override public final void onClick(View view) {
        dialog.dialog.dismiss();
        // Reported after dismiss, so the dialog is already closing when onInputComplete runs.
        dialog.onInputComplete("CANCEL");
    }

    final  SecureInputDialog dialog;
}
