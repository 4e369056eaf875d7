/*
 * Decodes one image file into a Bitmap on the AsyncTask background thread. Before reading, it
 * reports PROCESSING_LARGE as progress. It returns null when the file can't be opened or read.
 */
package ch.galbevel.schild.ui.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageDecodeTask extends AsyncTask {
	private Bitmap decodeBitmap(File... f) {
		// Exactly one file is required; any other count throws before any progress is published.
		if (f.length != 1)
			throw new IllegalArgumentException("We expect to process only one file");
		Bitmap bmp = null;
		try {
			// Progress goes out before the file is opened, so listeners see PROCESSING_LARGE even
			// when opening then fails.
			publishProgress(new ImageState[] { ImageState.PROCESSING_LARGE });
			FileInputStream fis = new FileInputStream(f[0]);
			bmp = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return decodeBitmap((File[]) params);
	}
}
