package ch.galbevel.schild.activity;

import android.content.DialogInterface;

/**
 * Makes the image clickable again whenever the dialog is cancelled, including through
 * dialog.cancel().
 */
final class GiveCardDialogCancelListener implements DialogInterface.OnCancelListener {
    final GiveCardImageDialogListener activity;

    GiveCardDialogCancelListener(GiveCardImageDialogListener activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.activity.messageImage.setClickable(true);
    }
}
