package ch.galbevel.schild.action;

import android.os.Handler;

final class FlipCardListener extends com.a.a.c {
	com.a.a.d flipAnimator = new com.a.a.d();
	final FlipCardSequence sequence;

	/**
	 * Removes the blank card, shows the back card, turns it in, and then shows the keyboard 900 ms
	 * later.
	 */
	@Override
	public void a(com.a.a.a animation) {
		sequence.blankCardLayout.setVisibility(4);
		sequence.frontCardLayout.setVisibility(4);
		sequence.mainLayout.removeView(sequence.blankCardLayout);
		sequence.mainLayout.addView(sequence.backCardLayout);
		sequence.backCardLayout.setVisibility(0);
		flipAnimator.a(com.a.a.q.a(sequence.backCardLayout, "rotationY", new float[]{-90F,
				0.0F}).a(200L));
		flipAnimator.a();
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one.
		Handler h = new Handler();
		h.postDelayed(new ShowKeyboardRunnable(this), 900L);
	}

	FlipCardListener(FlipCardSequence sequence) {
		super();
		this.sequence = sequence;
	}
}
