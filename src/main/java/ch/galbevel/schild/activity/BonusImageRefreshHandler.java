/*
 * Stores the received "image" parcelable on the activity, then calls clearBonusImage rather than
 * setBonusImage before refreshing the bonus layout.
 */
package ch.galbevel.schild.activity;

import android.os.Handler;
import android.os.Message;

final class BonusImageRefreshHandler extends Handler {
    
    final BonusActivity activity;
    
    BonusImageRefreshHandler(BonusActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        // The field is assigned first, so both static calls that follow see the new value.
        activity.bonusImage = msg.getData().getParcelable("image");
        BonusActivity.clearBonusImage(activity);
        BonusActivity.updateBonusLayout(activity);
    }
    
}
