/*
 * Receives a bonus image as the "image" parcelable and stores it on the activity. It then applies
 * the image with setBonusImage and refreshes the bonus layout, in that order.
 */
package ch.galbevel.schild.activity;

import android.os.Handler;
import android.os.Message;

final class BonusImageHandler extends Handler {
    
    final BonusActivity activity;
    
    BonusImageHandler(BonusActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        activity.bonusImage = msg.getData().getParcelable("image");
        BonusActivity.setBonusImage(activity);
        BonusActivity.updateBonusLayout(activity);
    }
    
}
