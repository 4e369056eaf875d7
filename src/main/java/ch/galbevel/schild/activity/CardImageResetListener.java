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
	final GiveCardImageDialogListener dialogListener;

	CardImageResetListener(GiveCardImageDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void onClick(View view) {
		ImageView image = dialogListener.activity.messageImage;
		image.setImageDrawable((Drawable) image.getTag());
		image.setTag("default_img");
		((GiveCardSequence) dialogListener.activity.giveCardSequence).setPicture(null);
		dialogListener.activity.dialog.cancel();
	}
}
