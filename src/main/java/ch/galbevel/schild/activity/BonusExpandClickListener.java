/*
 * Toggles the first bonus section between expanded and collapsed. It animates firstContainer's
 * height with a HeightAnimation sized by the number of firstItems, swaps the toggle label between
 * more and less, and flips firstExpanded.
 */
package ch.galbevel.schild.activity;

import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.HeightAnimation;

final class BonusExpandClickListener implements android.view.View.OnClickListener {
    
    final BonusActivity activity;
    
    BonusExpandClickListener(BonusActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        HeightAnimation ha = null;
        // Mode 1 is used when collapsing and 0 when expanding; the flag flips in the same step, so
        // the next click does the reverse.
        if (activity.firstExpanded) {
            ha = new HeightAnimation(activity.firstContainer, 1,
                    activity.firstItems.size());
            activity.firstToggle.setText(R.string.more);
            activity.firstExpanded = false;
        } else {
            ha = new HeightAnimation(activity.firstContainer, 0,
                    activity.firstItems.size());
            activity.firstToggle.setText(R.string.less);
            activity.firstExpanded = true;
        }
        activity.firstContainer.startAnimation(ha);
    }
    
}
