/*
 * Negative-button handler for a MessageDialog: it runs the cancel callback, or reports an error to
 * the ok callback, then cancels the dialog.
 */
package ch.galbevel.schild.ui;

import android.content.DialogInterface;

final class CancelMessageDialogClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    CancelMessageDialogClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // Without a cancel callback, okCallback gets onError("CANCEL"), so its chain still learns
        // of it.
        if (this.dialog.cancelCallback != null) {
            this.dialog.cancelCallback.execute();
        } else {
            // okCallback must be set when cancelCallback is null, or the tap throws before the
            // dialog is cancelled.
            this.dialog.okCallback.onError("CANCEL");
        }
        this.dialog.dialog.cancel();
    }
}
