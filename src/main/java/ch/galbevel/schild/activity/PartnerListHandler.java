/*
 * Turns the connectivity check's message into a call to ProdActivity.onConnected or onFailed for
 * the activity it was built with, on the thread whose looper it was created on.
 */
package ch.galbevel.schild.activity;

import android.os.Handler;
import android.os.Message;

final class PartnerListHandler extends Handler {
    
    final ProdActivity activity;
    
    PartnerListHandler(ProdActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        // If the "connection" flag is missing it reads as false, so that message counts as a
        // failure.
        if (msg.getData().getBoolean("connection", false)) {
            ProdActivity.onConnected(activity);
        } else {
            ProdActivity.onFailed(activity);
        }
    }
    
}
