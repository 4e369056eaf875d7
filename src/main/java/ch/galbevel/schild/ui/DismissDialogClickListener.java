package ch.galbevel.schild.ui;

import android.view.View;

/**
 * Handles the cancel button. It dismisses the dialog without running the address change.
 */
final class DismissDialogClickListener implements android.view.View.OnClickListener {

    final AddressChangeDialogFragment dialog1;


    DismissDialogClickListener(AddressChangeDialogFragment dialog1) {
        this.dialog1 = dialog1;
    }

    @Override
    public final void onClick(View view) {
        dialog1.dismiss();
    }
}
