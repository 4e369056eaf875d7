/*
 * Completes a card flip once the first half-turn has ended. It hides the blank and front cards and
 * swaps the blank card out of the main layout for the back card. It then turns the back card from
 * -90 to 0 degrees over 200 ms and, 900 ms later, posts a runnable that shows the keyboard for the
 * PIN field. All views are read from the FlipCardSequence that created it.
 */
package ch.galbevel.schild.action;

import android.os.Handler;
import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

final class FlipCardListener extends AnimatorListenerAdapter {
	AnimatorSet flipAnimator = new AnimatorSet();
	final FlipCardSequence sequence;

	@Override
	public void onAnimationEnd(Animator animation) {
		sequence.blankCardLayout.setVisibility(View.INVISIBLE);
		sequence.frontCardLayout.setVisibility(View.INVISIBLE);
		sequence.mainLayout.removeView(sequence.blankCardLayout);
		sequence.mainLayout.addView(sequence.backCardLayout);
		sequence.backCardLayout.setVisibility(View.VISIBLE);
		flipAnimator.playSequentially(ObjectAnimator.ofFloat(sequence.backCardLayout, "rotationY", new float[]{-90F,
				0.0F}).setDuration(200L));
		flipAnimator.start();
		Handler h = new Handler();
		h.postDelayed(new ShowKeyboardRunnable(this), 900L);
	}

	FlipCardListener(FlipCardSequence sequence) {
		super();
		this.sequence = sequence;
	}
}
