package ch.galbevel.schild.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import ch.galbevel.schild.action.GiveCardSequence;

import java.io.File;

/**
 * Decodes the picked or cropped picture scaled down to at most MAX_SIDE pixels a side, shows it
 * as the message picture and hands it to the give-card request (sent there as Base64 PNG).
 */
final class CardImageScaleTask extends AsyncTask<File, Void, Bitmap> {
	private static final int MAX_SIDE = 400;
	final GiveCardActivity activity;

	// The file is also the argument of execute, where doInBackground reads it.
	CardImageScaleTask(GiveCardActivity activity, File file) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(File... files) {
		String path = files[0].getAbsolutePath();
		// Read the bounds first, then decode with the sample size that comes closest to MAX_SIDE.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A file that does not decode leaves the picture as it was.
		if (bitmap == null) {
			return;
		}
		ImageView image = activity.messageImage;
		// The first picture keeps the layout's default drawable as the tag (anything but
		// "default_img" offers removal), and CardImageResetListener puts it back.
		if ("default_img".equals(image.getTag())) {
			image.setTag(image.getDrawable());
		}
		image.setImageBitmap(bitmap);
		((GiveCardSequence) activity.giveCardSequence).setPicture(bitmap);
	}
}
