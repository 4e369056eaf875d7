/*
 * Forwards the error dialog's OK tap to the host's onDismissed, through the listener field that
 * ErrorDialogFragment set in onAttach.
 */
package ch.galbevel.schild.ui;

import android.content.DialogInterface;

final class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final ErrorDialogFragment fragment;

    ErrorDialogOkListener(ErrorDialogFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.listener.onDismissed();
    }
}
