package ch.galbevel.schild.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Ends the flip back from the registration side: once backBlankCardSlot is edge-on, it is hidden
 * and detached, and the front card is put back and turned in from 90 to 0 degrees with
 * frontFlipInAnimator; then the fifth number slot takes focus again.
 */
class FlipInAnimatorListener extends AnimatorListenerAdapter {
	final LoginActivity activity;
	private final FrameLayout backSlot;
	private final AnimatorSet frontAnimator;

	FlipInAnimatorListener(LoginActivity activity) {
		this(activity, activity.backBlankCardSlot, activity.frontFlipInAnimator);
	}

	FlipInAnimatorListener(LoginActivity activity, FrameLayout backSlot, AnimatorSet frontAnimator) {
		this.activity = activity;
		this.backSlot = backSlot;
		this.frontAnimator = frontAnimator;
		// Set up once here, since play() on the same set would add a node on every flip.
		frontAnimator.play(ObjectAnimator.ofFloat(activity.blankCardSlot, "rotationY", 90f, 0f).setDuration(200L));
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Left invisible so onBackPressed no longer takes this side, and detached so the next
		// forward flip can add it again.
		backSlot.setVisibility(View.INVISIBLE);
		activity.mainFrame.removeView(backSlot);
		activity.mainFrame.addView(activity.blankCardSlot);
		activity.blankCardSlot.setVisibility(View.VISIBLE);
		frontAnimator.start();
		activity.scheduleShowKeyboard();
	}
}
