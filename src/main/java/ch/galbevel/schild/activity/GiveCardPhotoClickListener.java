/*
 * Dismisses the image dialog and, after 500 ms, runs GiveCardCaptureRunnable to start the camera.
 * Dismiss does not fire the cancel listener, so the image stays untappable meanwhile.
 */
package ch.galbevel.schild.activity;

import android.os.Handler;
import android.view.View;

final class GiveCardPhotoClickListener implements View.OnClickListener {
    final GiveCardImageDialogListener dialogListener;

    GiveCardPhotoClickListener(GiveCardImageDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void onClick(View view) {
        dialogListener.activity.dialog.dismiss();
        new Handler().postDelayed(new GiveCardCaptureRunnable(this), 500L);
    }
}
