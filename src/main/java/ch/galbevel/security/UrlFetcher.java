/*
 * Opens a URL and returns its response stream. Returns null when the URL is malformed or the
 * connection fails. The caller must close the stream.
 */
package ch.galbevel.security;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class UrlFetcher {

    public static InputStream openStream(final String url) {
        URL serviceUrl = null;
        URLConnection connection = null;
        InputStream stream = null;
        try {
            serviceUrl = new URL(url);
            connection = serviceUrl.openConnection();
            stream = connection.getInputStream();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }


}
