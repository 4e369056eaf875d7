/*
 * Starts the camera after the image dialog has been dismissed, asking it to write the photo to the
 * activity's temporary photo URI. The result comes back to the activity's onActivityResult with
 * request code 2. On either failure path the message image is made tappable again, because opening
 * the dialog disabled it and dismissing it does not re-enable it.
 */
package ch.galbevel.schild.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import ch.galbevel.schild.R;

final class GiveCardCaptureRunnable implements Runnable {
    final GiveCardPhotoClickListener clickListener;

    GiveCardCaptureRunnable(GiveCardPhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // Without mounted storage there is no file for the photo, as in startImageChooser.
        if (clickListener.dialogListener.activity.getTempPhotoFile() == null) {
            // The error title is shown as a long toast, and the method returns before any intent
            // is built.
            Toast.makeText(clickListener.dialogListener.activity, clickListener.dialogListener.activity.getString(R.string.errorTitle), Toast.LENGTH_LONG).show();
            clickListener.dialogListener.activity.messageImage.setClickable(true);
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The "output" extra is the camera's standard output key, so the full image is written to
        // this URI.
        intent.putExtra("output", GiveCardActivity.getTempPhotoUri(clickListener.dialogListener.activity));

        try {
            intent.putExtra("return-data", false);
            clickListener.dialogListener.activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException exception) {
            // A missing camera app is only logged, and the picture can be tapped again.
            exception.printStackTrace();
            clickListener.dialogListener.activity.messageImage.setClickable(true);
        }

    }
}
