/*
 * Click handler for the front card's activate button. It disables the button, plays a 250 ms
 * Y-axis rotation of the card layout from 0 to 90 degrees, and attaches a CardFlipListener. That
 * listener is given the fragment manager, a new BonusActivationByNumberFragment and the rotated
 * view. It then schedules EnableActivateButtonTask to enable the button again 500 ms later.
 */
package ch.galbevel.schild.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.utility.CardFlipListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

final class FlipCardClickListener implements View.OnClickListener {

    FlipCardClickListener(BonusFrontCardNotActiveFragment fragment, ViewGroup container) {
            super();
            this.fragment = fragment;
            this.container = container;
    }

    @Override
    public final void onClick(View v) {
            // Disabling first keeps extra taps from starting overlapping flips.
            fragment.activateButton.setEnabled(false);
            
            // Looked up in the container, which holds the card layout, rather than in the button's
            // own view.
            View view = container.findViewById(R.id.cardLayout);
            
            AnimatorSet willFlip = new AnimatorSet();
            // The listener gets the next fragment to show and the rotated view; the last argument
            // is null.
            CardFlipListener listener = new CardFlipListener(
                            fragment.getFragmentManager(), 
                            new BonusActivationByNumberFragment(), 
                            view, 
                            null
            );
            willFlip.addListener(listener);
            // Only the first half-turn, 0 to 90 degrees, is animated here, ending with the card
            // edge-on.
            ObjectAnimator objectAnimatorLeft = ObjectAnimator.ofFloat(view, "rotationY", new float[]{0.0F, 90.0F}).setDuration(250L);
            willFlip.playSequentially(objectAnimatorLeft);
            willFlip.start();
            
            Handler handler = new Handler();
            // The 500 ms delay is twice the 250 ms animation, so the button comes back only after
            // the rotation has finished.
            handler.postDelayed(new EnableActivateButtonTask(this), 500L);
    }

    /**
     * Package-private so EnableActivateButtonTask can reach the fragment's button.
     */
    final BonusFrontCardNotActiveFragment fragment;    
    private final ViewGroup container;
}
