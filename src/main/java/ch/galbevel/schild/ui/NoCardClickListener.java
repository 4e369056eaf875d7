/*
 * Starts the flip from the card-number face to the address form: it sets the parent's status to -1
 * and rotates the container from 0 to 90 degrees in 200 ms.
 */
package ch.galbevel.schild.ui;

import android.view.View;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

final class NoCardClickListener implements View.OnClickListener {
    final CreditCardNumberFragment fragment;

    NoCardClickListener(CreditCardNumberFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        // Stays disabled until the fragment's onAnimationEnd re-enables it, so repeated taps cannot
        // start a second flip.
        this.fragment.noCardButton.setEnabled(false);
        fragment.parentFragment.setCurrentStatus(-1);

        AnimatorSet creditCardNumberSet = new AnimatorSet();
        // The fragment listens to this set, so its onAnimationEnd swaps in
        // AddressActivationFirstFragment while the card is edge-on.
        creditCardNumberSet.addListener(fragment);
        creditCardNumberSet.playSequentially(ObjectAnimator.ofFloat(fragment.container, "rotationY", new float[] {0f,90f}).setDuration(200L));
        creditCardNumberSet.start();
    }
}
