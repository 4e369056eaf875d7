/*
 * Clears the shared MessageDialog.singleShown flag when a MessageDialog is cancelled;
 * MessageDialog.show attaches it only after a successful show.
 */
package ch.galbevel.schild.ui;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final MessageDialog dialog;

    CancelListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        MessageDialog.singleShown = false;
    }
}
