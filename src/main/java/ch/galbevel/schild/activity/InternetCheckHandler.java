/*
 * Acts on the result of a connection check. A "message" value of 200 starts a PartnerListFetcher
 * with the app version and calls onPartnersLoaded; any other value calls onFailed. In both cases
 * the loading dialog is then dismissed if it is showing.
 */
package ch.galbevel.schild.activity;

import android.os.Handler;
import android.os.Message;

import ch.galbevel.schild.ui.utility.PartnerListFetcher;

final class InternetCheckHandler extends Handler {
    
    final ProdActivity activity;
    
    InternetCheckHandler(ProdActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        if (msg.getData().getInt("message") == 200) {
            new PartnerListFetcher(activity.navigationHandler, ProdActivity.getVersion()).start();
            // The fetcher runs on its own thread, so this call happens before the partner list has
            // arrived.
            ProdActivity.onPartnersLoaded(activity);
        } else {
            ProdActivity.onFailed(activity);
        }
        if (activity.loadingDialog.dialog.isShowing()) {
            activity.loadingDialog.dialog.dismiss();
        }
    }
    
}
