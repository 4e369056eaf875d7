/*
 * Ends the card flip cycle: when the follow-up animation started by StartActivityAnimatorListener
 * finishes, it clears the fragment's busy flag so the card can be flipped again.
 */
package ch.galbevel.schild.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class RestoreCardAnimatorListener extends AnimatorListenerAdapter {
	final StartActivityAnimatorListener flipListener;

	RestoreCardAnimatorListener(StartActivityAnimatorListener listener) {
		this.flipListener = listener;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.flipListener.fragment.busy = false;

	}
}
