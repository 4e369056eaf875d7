package ch.galbevel.schild.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class BonusAnimationListener extends AnimatorListenerAdapter {
    
    final BonusActivity activity;
    
    BonusAnimationListener(BonusActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Sets flipping back to false when the flip ends, so the card can be flipped again.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        this.activity.flipping = false;
    }
    
}
