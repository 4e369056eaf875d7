package ch.galbevel.schild.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;

final class GiveCardCaptureRunnable implements Runnable {
    final GiveCardPhotoClickListener activity;

    GiveCardCaptureRunnable(GiveCardPhotoClickListener activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The temporary URI is created before launch, even if no camera app is found.
        intent.putExtra("output", GiveCardActivity.getTempPhotoUri(activity.activity.activity));

        try {
            intent.putExtra("return-data", false);
            // The result comes back under request code 2.
            activity.activity.activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException exception) {
            // A missing camera app is only logged, and nothing else changes.
            exception.printStackTrace();
        }

    }
}
