/*
 * Runs the dialog's okCallback on the positive button, then cancels the dialog, which fires
 * CancelListener and DismissListener and so clears singleShown.
 */
package ch.galbevel.schild.ui;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    OkClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.runCallback();
        this.dialog.dialog.cancel();
    }
}
