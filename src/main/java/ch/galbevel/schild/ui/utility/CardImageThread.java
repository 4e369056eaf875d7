/*
 * Loads one card image on its own thread and posts it to a Handler, so the receiver gets it on the
 * handler's thread. run() picks the cache folder (the Schild folder on external storage if
 * mounted, else internal files). It then decodes a cached PNG or downloads and caches one, and on
 * any I/O failure decodes the bundled card_2 drawable instead. Every decode first goes through a
 * bounds-only pass, so all three paths are scaled to the screen width. The bitmap, possibly null,
 * is sent once in a Bundle under the key "image".
 */
package ch.galbevel.schild.ui.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class CardImageThread extends Thread {
   private Context context;
   private Handler handler;
   private String cardCode;


   public CardImageThread(final Context context, final Handler handler, final String cardCode) {
      this.context = context;
      this.handler = handler;
      this.cardCode = cardCode;
   }


   /**
    * Returns the subsampling factor as the smaller of the rounded height and width ratios, or 1
    * when the image already fits. For example, 2040 x 1320 against 1020 x 659 gives round(2.003) =
    * 2 and 2, so the factor is 2.
    */
   private static int calculateSampleSize(final   BitmapFactory.Options options,
         final int reqWidth, final int reqHeight) {

      final int outHeight = options.outHeight;
      final int outWidth = options.outWidth;
      int        sampleSize = 1;

      if ((outHeight > reqHeight) || (outWidth > reqWidth)) {

         final int halfHeight = Math.round((float) outHeight / (float) reqHeight);
         final int halfWidth = Math.round((float) outWidth / (float) reqWidth);

         sampleSize = (halfHeight < halfWidth) ? halfHeight : halfWidth;
      }
      return sampleSize;
   }


   /**
    * Canonical paths resolve "." and ".." first, so a card code that points outside the folder
    * returns false, as does any I/O error.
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
    * Reads only the image size from path, then returns options with inSampleSize set and
    * inJustDecodeBounds cleared, ready for a full decode of the same file. The context must be an
    * Activity to reach the display metrics.
    */
   private BitmapFactory.Options decodeOptions(final String path) {
      // First decode with inJustDecodeBounds=true to check dimensions
      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);

      // Ora ho le dimensioni.
      final DisplayMetrics dm = new DisplayMetrics();
      ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
      final int dPad = 20;
      final int reqWidth = (int) (dm.widthPixels - (dPad * (dm.densityDpi / 160f)));
      // The width is the screen less 20 dp and the height follows a 346:535 ratio; for example,
      // 1080 px at 480 dpi gives 1020 x 659 after integer division.
      final int reqHeight = reqWidth * 346 / 535;

      // Calcola il rapporto tra le dimensioni minime dell'immagine e il
      // (requestedWidth, requestedHeight).
      options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

      // ora che ho le dimensioni, do inJustDecodeBounds=false
      options.inJustDecodeBounds = false;

      return options;
   }


   @Override
   public final void run() {
      Bitmap toReturn = null;
      final String filename = this.cardCode + ".png";
      BitmapFactory.Options options;
      final String imageUrl = "http://cardserver.example/images/_cards/card" + filename;
      File file;
      File baseFolder;

      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
         // SD Card Mounted
         GenericActivity.onDataCleared();
         final String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
         final String pathDir = dir + "/Schild/";
         // Create a new folder in SD Card
         final File folder = new File(pathDir);
         if (false == folder.exists()) {
            folder.mkdir();
         }

         baseFolder = new File(pathDir);
         file = new File(pathDir, filename);
      } else {
         //mantess interno
         GenericActivity.onDataCleared();
         final String pathName = context.getFilesDir().toString();
         baseFolder = new File(pathName);
         file = new File(pathName, filename);
      }

      // Files outside the folder or shorter than 10 bytes are treated as missing and fetched
      // again.
      if (isInFolder(baseFolder, file) && file.exists() && file.length() >= 10) {

         GenericActivity.onDataCleared();
         options = decodeOptions(file.getAbsolutePath());
         toReturn = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
      } else {
         // scarico
         GenericActivity.onDataCleared();
         OutputStream toCache = null;
         InputStream genericSD = null;
         try {
            if (!isInFolder(baseFolder, file)) {
               throw new IOException("Invalid card reference: " + this.cardCode);
            }
            // Opening this stream creates or truncates the cache file before the download starts,
            // which is why the failure path deletes it.
            toCache = new FileOutputStream(file.getAbsolutePath());

            // scarico l'immagine dall'URL
            final URL url = new URL(imageUrl);
            genericSD = url.openStream();
            final byte data[] = new byte[1024];
            int count = 0;

            while (0 <= (count = genericSD.read(data, 0, data.length))) {

               toCache.write(data, 0, count);

            }
            toCache.close();
            // The freshly written file is decoded with the same screen-fitted options as a cached
            // one.
            options = decodeOptions(file.getAbsolutePath());
            toReturn = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

         } catch (final IOException e) {
            e.printStackTrace();
            // a partial download is not kept as the cached image
            if (isInFolder(baseFolder, file)) {
               file.delete();
            }
            // immagine jolly
            final Resources res = this.context.getResources();
            final Resources boundsRes = this.context.getResources();
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(boundsRes, R.drawable.card_2, opts);
            final DisplayMetrics dm = new DisplayMetrics();
            ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            final int reqWidth = (int) (dm.widthPixels - (20 * (dm.densityDpi / 160f)));
            // The fallback drawable is scaled the same way, with the 20 dp padding and the 346:535
            // height.
            opts.inSampleSize = calculateSampleSize(opts, reqWidth, reqWidth * 346 / 535);
            opts.inJustDecodeBounds = false;
            toReturn = BitmapFactory.decodeResource(res, R.drawable.card_2, opts);
         }

      }
      // obtainMessage ties the message to this handler; the bitmap is sent even when null, so the
      // receiver has to check it.
      final Message msg = this.handler.obtainMessage();
      final Bundle b = new Bundle();
      b.putParcelable("image", toReturn);
      msg.setData(b);
      this.handler.sendMessage(msg);

   }
}
