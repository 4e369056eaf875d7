/*
 * Serves as the final listener of the slide animations. When the animation ends, it reattaches the
 * owner's card click listeners if asked to, then sets the owner's status to the stored value,
 * replacing the -1 set when the slide began.
 */
package ch.galbevel.schild.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public final class ShowFragmentOnEnd extends AnimatorListenerAdapter {
	public ShowFragmentOnEnd(int status, WalletAdaptableFragment fragment, boolean attach) {
		this.stepIndex = status;
		this.owner = fragment;
		this.attachListeners = attach;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		if (attachListeners) {
			owner.attachCardClickListeners();
		}
		owner.setCurrentStatus(this.stepIndex);
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}

	private boolean attachListeners;
	private int stepIndex;
	private WalletAdaptableFragment owner;

}
