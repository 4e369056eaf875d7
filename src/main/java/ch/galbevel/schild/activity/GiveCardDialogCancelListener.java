/*
 * Makes the message image tappable again whenever the image dialog is cancelled, whether through
 * its cancel button or any other cancel, since opening the dialog disabled it.
 */
package ch.galbevel.schild.activity;

import android.content.DialogInterface;

final class GiveCardDialogCancelListener implements DialogInterface.OnCancelListener {
    final GiveCardImageDialogListener dialogListener;

    GiveCardDialogCancelListener(GiveCardImageDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.dialogListener.activity.messageImage.setClickable(true);
    }
}
