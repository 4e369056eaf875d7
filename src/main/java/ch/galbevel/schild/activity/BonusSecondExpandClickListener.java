/*
 * Toggles the second bonus section the same way as the first. It animates secondContainer's height
 * with a HeightAnimation sized by secondItems, swaps the label between more and less, and flips
 * secondExpanded.
 */
package ch.galbevel.schild.activity;

import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.HeightAnimation;

final class BonusSecondExpandClickListener implements android.view.View.OnClickListener {
    
    final BonusActivity activity;
    
    BonusSecondExpandClickListener(BonusActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        HeightAnimation ha = null;
        // Mode 1 is used when collapsing and 0 when expanding; the flag flips in the same step, so
        // each click reverses the previous one.
        if (activity.secondExpanded) {
            ha = new HeightAnimation(activity.secondContainer, 1,
                    activity.secondItems.size());
            activity.secondToggle.setText(R.string.more);
            activity.secondExpanded = false;
        } else {
            ha = new HeightAnimation(activity.secondContainer, 0,
                    activity.secondItems.size());
            activity.secondToggle.setText(R.string.less);
            activity.secondExpanded = true;
        }
        activity.secondContainer.startAnimation(ha);
    }
    
}
