/*
 * Clears MessageDialog.singleShown on every dismissal, including the one that follows a cancel or
 * a button click.
 */
package ch.galbevel.schild.ui;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final MessageDialog dialog;

    DismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        MessageDialog.singleShown = false;
    }
}
