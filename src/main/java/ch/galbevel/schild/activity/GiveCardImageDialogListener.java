/*
 * Opens the image dialog when the message image is tapped and wires its cancel, gallery, photo and
 * remove buttons. Each button listener receives this object and reaches the activity and its
 * shared fields through it. The dialog and all four buttons are stored on the activity.
 */
package ch.galbevel.schild.activity;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import ch.galbevel.schild.R;

final class GiveCardImageDialogListener implements View.OnClickListener {
    final GiveCardActivity activity;

    GiveCardImageDialogListener(GiveCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The image stays untappable until a cancel or a failed action re-enables it, so repeated
        // taps cannot open a second dialog.
        activity.messageImage.setClickable(false);
        activity.dialog = new Dialog(view.getContext(), R.style.DialogSlideAnim);
        // The feature must be requested before setContentView.
        activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.dialog.setContentView(R.layout.dialog_layout);
        activity.dialog.show();
        // The cancel listener is set after show(); it still runs for any later cancel of this
        // dialog.
        activity.dialog.setOnCancelListener(new GiveCardDialogCancelListener(this));
        // The buttons are looked up in the dialog's own content, so these lookups must follow
        // setContentView.
        activity.cancelDialogButton = ((Button) activity.dialog.findViewById(R.id.cancelButton));
        activity.takePhotoButton = ((Button) activity.dialog.findViewById(R.id.takeAPhotoButton));
        activity.openGalleryButton = ((Button) activity.dialog.findViewById(R.id.opengalleryButton));
        activity.removeImageButton = ((Button) activity.dialog.findViewById(R.id.removeImageButton));
        // Removing the image is offered only when the tag is not "default_img".
        if (!activity.messageImage.getTag().equals("default_img"))
            activity.removeImageButton.setVisibility(View.VISIBLE);

        activity.cancelDialogButton.setOnClickListener(new GiveCardCancelClickListener(this));
        activity.openGalleryButton.setOnClickListener(new GiveCardGalleryClickListener(this));
        activity.takePhotoButton.setOnClickListener(new GiveCardPhotoClickListener(this));
        // The remove button gets its listener even while hidden; the listener only fires once the
        // button is made visible above.
        activity.removeImageButton.setOnClickListener(new CardImageResetListener(this));
    }
}
