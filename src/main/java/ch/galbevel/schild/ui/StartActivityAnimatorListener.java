/*
 * Runs when the card flip finishes: it starts the prepared intent for result with request code 91,
 * then runs a one-second animation whose end listener clears the fragment's busy flag.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

final class StartActivityAnimatorListener extends AnimatorListenerAdapter {

	final DebitCardFragment fragment;
	private final Intent intent;

	StartActivityAnimatorListener(DebitCardFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		this.fragment.startActivityForResult(this.intent, 91);

		// The animation goes from 0 to 0, so nothing visibly moves; it only delays the busy reset
		// by 1000 ms and leaves rotationY at 0.
		ObjectAnimator axisAnimation = ObjectAnimator.ofFloat(this.fragment.cardLayout, "rotationY", 0.f, 0.f);
		axisAnimation.addListener(new RestoreCardAnimatorListener(this));

		axisAnimation.setDuration(1000);
		axisAnimation.start();
	}

}
