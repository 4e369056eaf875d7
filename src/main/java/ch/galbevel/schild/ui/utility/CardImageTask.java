/*
 * Loads one card image off the UI thread and sets it on an ImageView. doInBackground takes the
 * card reference, loadCard returns a cached PNG or downloads and caches one, and onPostExecute
 * shows the bitmap. The cache folder is the Schild folder on external storage when that is
 * mounted, and the app's internal files directory otherwise. A cached file is decoded at a sample
 * size fitted to the screen width, while a fresh download is decoded at full size. Any I/O failure
 * falls back to the bundled generic card image.
 */
package ch.galbevel.schild.ui.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class CardImageTask extends AsyncTask {
   private Context context;
   private ImageView imageView;
   private boolean showWholeImage;


   public CardImageTask(final ImageView v) {
      this.imageView = v;
      this.context = v.getContext();
      this.showWholeImage = true;
   }


   /**
    * Returns the bitmap for one card reference; for example, reference 7 reads or writes 7.png in
    * the cache folder. The result can be null when the file cannot be decoded.
    */
   private Bitmap loadCard(final String cardReference) {
      Bitmap toReturn;
      final String filename = cardReference + ".png";
      final String imageUrl = "http://cardserver.example/images/_cards/card" + filename;
      String NAME;
      String pathName;

      // SD Card Mounted
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
         GenericActivity.onDataCleared();
         pathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Schild/";
         NAME = "Uso questo pathName: " + pathName;
         GenericActivity.onDataCleared();
         final File folder = new File(pathName);
         if (false == folder.exists()) {
            folder.mkdir();
         }
      } else {
         //mantess interno
         GenericActivity.onDataCleared();
         pathName = context.getFilesDir().toString() + "/";
         NAME = "Uso questo pathName: " + pathName;
         GenericActivity.onDataCleared();
      }

      final File file = new File(pathName, filename);
      NAME = "file: " + file;
      GenericActivity.onDataCleared();

      NAME = "length: " + file.length();
      GenericActivity.onDataCleared();
      
      // A cached copy is used only if its canonical parent is the cache folder and it holds at
      // least 10 bytes; shorter files are treated as missing and downloaded again.
      if (isInFolder(new File(pathName), file) && file.exists() && file.length() >= 10) {
         // dichiaro un BitmapOptions vuoto.
         final BitmapFactory.Options mOptions = new BitmapFactory.Options();
         // dico alle BitmapFactory di decodificare solo i limiti.
         mOptions.inJustDecodeBounds = true;
         // decodifico un bitmap con inJustDecodeBounds=true, che restituirà il
         // bitmap null, ma le opzioni saranno settate
         Bitmap mBitmap = BitmapFactory.decodeFile(pathName + filename, mOptions);
         // definisco un reqWidth e un reqHeight che rapprensentino la dimensione
         // obbiettivo del bitmap
         final DisplayMetrics dm = new DisplayMetrics();
         ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
         final int     dPad = 60;
         final int maxWidth = (int) (dm.widthPixels - (dPad * (dm.densityDpi / 160f)));
         // The ImageView's context must be an Activity for the cast above. The bounds are the
         // screen width less 60 dp, with the height at a 346:535 ratio; for example, 1080 px at
         // 480 dpi gives 1080 - 180 = 900 px wide and 900 * 346 / 535 = 582 px high.
         final int   maxHeight = maxWidth * 346 / 535;

         int    inSampleSize = 1;
         final int outHeight = mOptions.outHeight;
         final int outWidth = mOptions.outWidth;
         if (outHeight > maxHeight || outWidth > maxWidth) {
            final int halfHeight = Math.round((float) outHeight / (float) maxHeight);
            final int halfWidth = Math.round((float) outWidth / (float) maxWidth);

            // The smaller of the two rounded ratios is used. For example, an 1800 x 1200 image
            // against 900 x 582 gives round(2.06) = 2 and 2.0 = 2, so it is decoded at half size.
            inSampleSize = (halfHeight < halfWidth) ? halfHeight : halfWidth;
         }
         mOptions.inSampleSize = inSampleSize;
         mOptions.inJustDecodeBounds = false;
         mBitmap = BitmapFactory.decodeFile(pathName + filename, mOptions);
         toReturn = mBitmap;
      } else {
         // scarico
         GenericActivity.onDataCleared();
         try {
            // A reference whose path resolves outside the cache folder, such as one containing
            // "..", is refused before any file is created.
            if (!isInFolder(new File(pathName), file)) {
               throw new IOException("Invalid card reference: " + cardReference);
            }
            final String fullName = pathName + filename;
            final OutputStream toCache = new FileOutputStream(fullName);
            // scarico l'immagine dall'URL
            final URL url = new URL(imageUrl);
            final InputStream genericSD = url.openStream();
            final byte data[] = new byte[1024];
            int count = 0;

            // read() returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 1024 bytes is written as it arrives.
            while (0 <= (count = genericSD.read(data, 0, data.length))) {

               toCache.write(data, 0, count);

            }
            toCache.close();
            toReturn = BitmapFactory.decodeFile(pathName + filename);
         } catch (final IOException e) {
            e.printStackTrace();
            // a partial download is not kept as the cached image
            if (isInFolder(new File(pathName), file)) {
               file.delete();
            }
            // immagine jolly
            toReturn = BitmapFactory.decodeResource(context.getResources(), R.drawable.generic_card);

         }

      }
      return toReturn;
   }


   /**
    * Compares canonical paths, so "." and ".." segments are resolved before the parent is checked;
    * any I/O error counts as not inside.
    */
   private static boolean isInFolder(final File folder, final File file) {
      try {
         final File parent = file.getCanonicalFile().getParentFile();
         return parent != null && parent.equals(folder.getCanonicalFile());
      } catch (final IOException e) {
         return false;
      }
   }


   /**
    * Callers must pass a String array, as CardListAdapter does, or the cast to String[] fails.
    */
   @Override
   protected final Object doInBackground(final Object... urls) {
      // getImage must be asynchronous
      final String[] params = (String[]) urls;
      final String NAME = "doInBackground: numero di parametri: " + params.length;
      GenericActivity.onDataCleared();
      Bitmap toReturn = null;

      // Each reference is loaded in turn, but only the last bitmap is returned.
      for (int i = 0; i < params.length; i++) {
         // anche se avra' solo 1, lascio il for
         toReturn = loadCard(params[i]);
         final String NAMEez = "getImage: toReturn: " + toReturn;
         GenericActivity.onDataCleared();
      }

      return toReturn;
   }


   @Override
   protected final void onPostExecute(final Object result) {
      final android.graphics.Bitmap r = (android.graphics.Bitmap) result;
      String NAME = "onPostExecute: result: " + r;
      GenericActivity.onDataCleared();
      // With showWholeImage false, only the top third is shown; for example, a 600 px high bitmap
      // is cropped to 200 rows. The constructor sets the flag to true.
      if (!this.showWholeImage) {
         final android.graphics.Bitmap cropped = android.graphics.Bitmap.createBitmap(r, 0, 0,
               r.getWidth(), (r.getHeight() / 3));
         this.imageView.setImageBitmap(cropped);
      } else {
         this.imageView.setImageBitmap(r);
      }

   }

}
