package ch.galbevel.schild.activity;

import android.view.View;

final class GiveCardCancelClickListener implements View.OnClickListener {
    final GiveCardImageDialogListener activity;

    GiveCardCancelClickListener(GiveCardImageDialogListener activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // cancel() also triggers the cancel listener, which sets the same clickable state again.
        this.activity.activity.messageImage.setClickable(true);
        this.activity.activity.dialog.cancel();
    }
}
