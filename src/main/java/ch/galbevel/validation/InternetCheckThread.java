/*
 * Offers a synchronous connectivity check through ConnectivityManager. Run as a thread, it also
 * makes an HTTP probe of a fixed URL and posts the outcome to the given handler as an int under
 * the bundle key "message". The handler receives exactly one message per run, on its own looper
 * thread.
 */
package ch.galbevel.validation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.net.URL;

public final class InternetCheckThread extends Thread {

  public InternetCheckThread(Handler handler)
  {
    this.handler = handler;
  }

  private Handler handler;
  private String url = "http://www.google.ch";

  public static boolean isNetworkConnected(Context context) {

    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

    // A null active network means none is available, so this returns false.
    return networkInfo != null && networkInfo.isConnected();
  }

  @Override
  public void run() {

    int status = 0;

    try {

      HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
      connection.setReadTimeout(30000); // max 30 seconds
      connection.setConnectTimeout(30000); // max 30 seconds
      connection.setRequestMethod("GET"); // metode
      connection.setDoInput(true); // set ja zur verbindung

      status = connection.getResponseCode();
      // Any 2xx or 3xx code collapses to 200, so the handler sees 200 for success. Other codes,
      // such as 404 or 500, pass through unchanged.
      if (status >= 200 && status < 400) {
        status = HttpURLConnection.HTTP_OK;
      }

    }  //all connect exeptions we catch and give an 0 to handler
      catch (Exception e) {
        e.printStackTrace();
        status = 0;

    } finally {
        // sends the status, or 0 if the connection failed
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("message", status);
        message.setData(bundle);
        handler.sendMessage(message);
    }
  }
}
