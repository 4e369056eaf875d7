package ch.galbevel.schild.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import ch.galbevel.schild.R;

final class GiveCardCaptureRunnable implements Runnable {
    final GiveCardPhotoClickListener activity;

    GiveCardCaptureRunnable(GiveCardPhotoClickListener activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Without mounted storage there is no file for the photo, as in startImageChooser.
        if (activity.activity.activity.getTempPhotoFile() == null) {
            Toast.makeText(activity.activity.activity, activity.activity.activity.getString(R.string.errorTitle), Toast.LENGTH_LONG).show();
            activity.activity.activity.messageImage.setClickable(true);
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The temporary URI is created before launch, even if no camera app is found.
        intent.putExtra("output", GiveCardActivity.getTempPhotoUri(activity.activity.activity));

        try {
            intent.putExtra("return-data", false);
            // The result comes back under request code 2.
            activity.activity.activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException exception) {
            // A missing camera app is only logged, and the picture can be tapped again.
            exception.printStackTrace();
            activity.activity.activity.messageImage.setClickable(true);
        }

    }
}
