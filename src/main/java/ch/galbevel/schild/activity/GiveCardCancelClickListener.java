/*
 * Handles the dialog's cancel button. It makes the message image tappable again, since opening the
 * image dialog disabled it, and then cancels the dialog.
 */
package ch.galbevel.schild.activity;

import android.view.View;

final class GiveCardCancelClickListener implements View.OnClickListener {
    final GiveCardImageDialogListener dialogListener;

    GiveCardCancelClickListener(GiveCardImageDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void onClick(View view) {
        this.dialogListener.activity.messageImage.setClickable(true);
        this.dialogListener.activity.dialog.cancel();
    }
}
