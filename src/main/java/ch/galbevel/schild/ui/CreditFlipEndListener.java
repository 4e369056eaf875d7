/*
 * Ends a credit flip cycle by clearing the fragment's isFlipping flag when the hold animation
 * started by CreditFlipListener finishes.
 */
package ch.galbevel.schild.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class CreditFlipEndListener extends AnimatorListenerAdapter {

	final CreditFlipListener flipListener;


	CreditFlipEndListener(CreditFlipListener flipListener) {
		this.flipListener = flipListener;
	}

	@Override
        public final void onAnimationEnd(Animator in) {
            flipListener.fragment.isFlipping = false;
	}
}
