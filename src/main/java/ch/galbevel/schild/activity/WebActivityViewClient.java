/*
 * Handles the WebView's events for WebActivity. Page start shows the progress dialog if it is
 * hidden, page finish dismisses it, and a load error dismisses it and opens an error dialog whose
 * next step closes the activity. Link navigation is turned into an ACTION_VIEW intent instead of
 * loading in the WebView. Each page callback first calls WebActivity.onDataCleared.
 */
package ch.galbevel.schild.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.CloseActivitySequence;
import ch.galbevel.schild.ui.MessageDialog;

/**
 * Keeps the progress dialog in step with page loading and hands every link to an external app,
 * if one handles it.
 */
final class WebActivityViewClient extends WebViewClient {
    
    final WebActivity activity;
    
    WebActivityViewClient(WebActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPageFinished(final WebView view, final String url) {
        WebActivity.onDataCleared();
        // Unlike the error path, dismiss is called here without an isShowing check.
        activity.progressDialog.dismiss();
    }
    
    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        WebActivity.onDataCleared();
        // The check keeps repeated page starts, such as redirects, from calling show on a dialog
        // that is already visible.
        if (!activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }
    
    @Override
    public final void onReceivedError(final WebView view, final int errorCode,
            final String description, final String failingUrl) {
        WebActivity.onDataCleared();
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        final String errorTitle = activity.getString(R.string.errorTitle);
        // The close sequence is the dialog's next step, so acknowledging the error leaves the web
        // screen.
        final CloseActivitySequence closeActivity = new CloseActivitySequence(WebActivity.currentActivity,
                WebActivity.currentActivity, WebActivity.appContext);
        final MessageDialog connectionDialog = new MessageDialog(errorTitle, closeActivity);
        connectionDialog.setMessage(activity.getString(R.string.noConnection));
        connectionDialog.show();
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The BROWSABLE category limits the match to activities that accept links opened from a
        // browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component lets the system choose the handling app from the URL alone.
        intent.setComponent(null);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles the link: it is not opened.
            e.printStackTrace();
        }
        // Returning true tells the WebView not to load the URL itself, so even a link that no app
        // handles leaves the current page in place.
        return true;
    }
    
}
