/*
 * Closes the secure input dialog and passes the field's current text to onInputComplete,
 * dismissing first as the Back-key path does.
 */
package ch.galbevel.schild.ui;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    SubmitClickListener(SecureInputDialog dialog) {
        this.dialog = dialog;
    }
    @Override public final void onClick(View view) {
        dialog.dialog.dismiss();
        dialog.onInputComplete(dialog.input.getText().toString());
    }

    final  SecureInputDialog dialog;
}
