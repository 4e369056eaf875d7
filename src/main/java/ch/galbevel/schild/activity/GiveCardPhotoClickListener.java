package ch.galbevel.schild.activity;

import android.os.Handler;
import android.view.View;

final class GiveCardPhotoClickListener implements View.OnClickListener {
    final GiveCardImageDialogListener activity;

    GiveCardPhotoClickListener(GiveCardImageDialogListener activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // dismiss() leaves the image unclickable. The camera starts 500 ms later.
        activity.activity.dialog.dismiss();
        new Handler().postDelayed(new GiveCardCaptureRunnable(this), 500L);
    }
}
