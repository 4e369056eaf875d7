/*
 * Click listener that closes the address change dialog fragment it was built with, serving as the
 * dialog's cancel action.
 */
package ch.galbevel.schild.ui;

import android.view.View;

final class DismissDialogClickListener implements android.view.View.OnClickListener {

    final AddressChangeDialogFragment dialog;


    DismissDialogClickListener(AddressChangeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
