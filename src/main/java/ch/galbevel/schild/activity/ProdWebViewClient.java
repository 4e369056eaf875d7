/*
 * Loads the activity's mailUrls one after another in the same WebView. Each time a page finishes,
 * the URL at currentIndex is loaded and the index advances, until the list runs out.
 */
package ch.galbevel.schild.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ProdWebViewClient extends WebViewClient {
    
    final ProdActivity activity;
    
    public ProdWebViewClient(ProdActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPageFinished(final WebView view, final String url) {
        ProdActivity.onDataCleared();
        // E.g. with 3 URLs and currentIndex 0, the next three finishes load them in order; the
        // finish after that sees 3 < 3 as false and loads nothing.
        if (activity.currentIndex < activity.mailUrls.size()) {
            activity.webView.loadUrl((String) activity.mailUrls.get(activity.currentIndex));
            activity.currentIndex += 1;
            GenericActivity.onDataCleared();
        }
    }
    
    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ProdActivity.onDataCleared();
    }
    
    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description,
            final String failingUrl) {
        // A load error leaves currentIndex unchanged.
        ProdActivity.onDataCleared();
    }
    
}
