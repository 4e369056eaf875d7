/*
 * Starts a two-stage card flip. execute removes the front and back cards from the main layout and
 * turns the blank slot from 0 to 90 degrees in 200 ms, leaving it edge-on. FlipCardListener then
 * finishes the turn on the back card, reading the package-visible view fields held here.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.widget.EditText;
import android.widget.FrameLayout;

import ch.galbevel.schild.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class FlipCardSequence extends GenericSequence implements Sequence {
	EditText pinField;
	FrameLayout frontCardLayout, backCardLayout, mainLayout, blankCardLayout;

	public FlipCardSequence(final Activity act, final FrameLayout frontCardLayout, final FrameLayout backCardLayout,
			final EditText pinField) {
		super();
		activity = act;
		// The blank slot and main layout are looked up in the activity's views, while the front
		// and back cards and the PIN field come from the caller.
		blankCardLayout = (FrameLayout) activity.findViewById(R.id.blankCardSlot);
		this.frontCardLayout = frontCardLayout;
		this.backCardLayout = backCardLayout;
		mainLayout = (FrameLayout) activity.findViewById(R.id.main);
		this.pinField = pinField;
	}

	@Override
	public void execute() {
		final AnimatorSet flipAnimator = new AnimatorSet();
		mainLayout.removeView(frontCardLayout);
		// The back card is detached here because the listener adds it to the main layout again
		// when the first half-turn ends.
		mainLayout.removeView(backCardLayout);
		final FlipCardListener firstListener = new FlipCardListener(this);
		flipAnimator.playSequentially(ObjectAnimator.ofFloat(blankCardLayout, "rotationY", new float[]{0.0f, 90.0f}).setDuration(200L));
		flipAnimator.addListener(firstListener);
		flipAnimator.start();
	}
}
