/*
 * Downloads the URL given as the first task parameter into the Rights screen's agb file on a
 * background thread. Afterwards it calls Rights.onDownloadFinished on the UI thread. The file is
 * created if absent and then overwritten from the HTTP response stream in chunks of up to 1 MiB.
 */
package ch.galbevel.schild.activity;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class FileDownloadTask extends AsyncTask<String, Void, Void> {
    
    final Rights rights;
    
    FileDownloadTask(Rights rights) {
        this.rights = rights;
    }
    
    private Void downloadFile(final String... source) {
        // Only the first parameter is read, so execute must be given at least one URL.
        final String url = source[0];
        final File f = rights.getAgbFile();
        try {
            // A failure to create the file is only printed; the stream opened below still tries to
            // write it.
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            final URL u = new URL(url);
            final HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.connect();
            is = c.getInputStream();
            fos = new FileOutputStream(f);
            final byte[] buffer = new byte[1024 * 1024];
            int len1 = 0;
            // The loop ends when read returns -1 at the end of the stream.
            while ((len1 = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
        } catch (FileNotFoundException ex1) {
            // Every failure is only printed, so onPostExecute still runs and the file may be empty
            // or partial.
            ex1.printStackTrace();
        } catch (MalformedURLException ex2) {
            ex2.printStackTrace();
        } catch (IOException ex3) {
            ex3.printStackTrace();
        }
        return null;
    }
    
    @Override
    protected final Void doInBackground(final String... params) {
        return downloadFile(params);
    }
    
    @Override
    protected final void onPostExecute(final Void result) {
        // This runs on the UI thread after doInBackground returns, whether or not the download
        // succeeded.
        Rights.onDownloadFinished(rights);
    }
    
}
