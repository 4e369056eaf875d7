/*
 * Runs the first half of a card flip when the card is tapped. It rotates the activity's cardView
 * around the Y axis from 0 to 90 degrees over 250 ms. It attaches the activity's back-to-front or
 * front-to-back listener, depending on the side shown, and stores the set on the activity.
 */
package ch.galbevel.schild.activity;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

final class BonusFlipClickListener implements View.OnClickListener {
    final BonusActivity activity;

    BonusFlipClickListener(BonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored while flipping is true, so a second rotation cannot start over a
        // running one.
        if (!activity.flipping) {
            if (!activity.onFront) {

                activity.backToFrontSet = new AnimatorSet();
                activity.backToFrontSet.addListener(activity.backToFrontListener);
                activity.backToFrontSet.play(ObjectAnimator.ofFloat(activity.cardView, "rotationY", new float[]{0.0F, 90.0F}).setDuration(250L));
                activity.backToFrontSet.start();

            } else {

                activity.frontToBackSet = new AnimatorSet();
                activity.frontToBackSet.addListener(activity.frontToBackListener);
                activity.frontToBackSet.play(ObjectAnimator.ofFloat(activity.cardView, "rotationY", new float[]{0.0F, 90.0F}).setDuration(250L));
                activity.frontToBackSet.start();
            }

            activity.flipping = true;
            // onFront changes as soon as the animation starts, not when it ends: a tap on the
            // front sets it to false at once.
            activity.onFront = !activity.onFront;
        }

    }
}
