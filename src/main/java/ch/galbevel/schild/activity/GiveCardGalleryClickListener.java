/*
 * Dismisses the image dialog and, half a second later, opens the gallery chooser through
 * GiveCardGalleryRunnable. Dismiss, unlike cancel, does not call the dialog's cancel listener.
 */
package ch.galbevel.schild.activity;

import android.os.Handler;
import android.view.View;

final class GiveCardGalleryClickListener implements View.OnClickListener {
    final GiveCardImageDialogListener dialogListener;

    GiveCardGalleryClickListener(GiveCardImageDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void onClick(View view) {
        dialogListener.activity.dialog.dismiss();
        new Handler().postDelayed(new GiveCardGalleryRunnable(this), 500L);
    }
}
