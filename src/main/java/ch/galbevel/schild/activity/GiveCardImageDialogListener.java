package ch.galbevel.schild.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import ch.galbevel.schild.R;

final class GiveCardImageDialogListener implements View.OnClickListener {
    final GiveCardActivity activity;

    GiveCardImageDialogListener(GiveCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The image stays unclickable while the dialog is open. Only the cancel paths make it
        // clickable again.
        activity.messageImage.setClickable(false);
        activity.dialog = new Dialog(view.getContext(), R.style.DialogSlideAnim);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
        activity.dialog.requestWindowFeature(1);
        activity.dialog.setContentView(R.layout.dialog_layout);
        activity.dialog.show();
        activity.dialog.setOnCancelListener(new GiveCardDialogCancelListener(this));
        // Field names differ from the view ids. confirmButton holds cancelButton, backButton takes
        // a photo, sendButton opens the gallery, and cancelButton removes the image.
        activity.confirmButton = ((Button) activity.dialog.findViewById(R.id.cancelButton));
        activity.backButton = ((Button) activity.dialog.findViewById(R.id.takeAPhotoButton));
        activity.sendButton = ((Button) activity.dialog.findViewById(R.id.opengalleryButton));
        activity.cancelButton = ((Button) activity.dialog.findViewById(R.id.removeImageButton));
        // Removing the image is offered only when the tag is not "default_img". 0 is View.VISIBLE.
        if (!activity.messageImage.getTag().equals("default_img"))
            activity.cancelButton.setVisibility(0);

        activity.confirmButton.setOnClickListener(new GiveCardCancelClickListener(this));
        activity.sendButton.setOnClickListener(new GiveCardGalleryClickListener(this));
        activity.backButton.setOnClickListener(new GiveCardPhotoClickListener(this));
        activity.cancelButton.setOnClickListener(new CardImageResetListener(this));
    }
}
