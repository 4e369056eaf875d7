package ch.galbevel.schild.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import ch.galbevel.schild.action.GiveCardSequence;

/**
 * Removes the chosen picture: the default drawable that CardImageScaleTask kept as the tag comes
 * back, no picture is sent, and the dialog is cancelled, which makes the image clickable again.
 */
final class CardImageResetListener implements View.OnClickListener {
	final GiveCardImageDialogListener activity;

	CardImageResetListener(GiveCardImageDialogListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ImageView image = activity.activity.messageImage;
		image.setImageDrawable((Drawable) image.getTag());
		image.setTag("default_img");
		((GiveCardSequence) activity.activity.giveCardSequence).setPicture(null);
		activity.activity.dialog.cancel();
	}
}
