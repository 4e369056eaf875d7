/*
 * Animates a SwipeView back to page 0 over half a second. Each 20 ms tick sets the scroll x to the
 * view width minus the elapsed share. onFinish snaps to page 0 and clears the adapter's
 * clickPending flag, which BonusSwipeTouchListener set when it started the timer.
 */
package ch.galbevel.schild.ui.utility;

import android.os.CountDownTimer;
import android.view.View;

import uk.co.jasonfry.android.tools.ui.SwipeView;

final class BonusSwipeCloseTimer extends CountDownTimer {
	private final View view;
	final BonusSwipeTouchListener swipeTouchListener;

	BonusSwipeCloseTimer(BonusSwipeTouchListener swipeTouchListener, View v) {
		// Uses the same 500 ms with 20 ms ticks as the open animation.
		super(500, 20);
		this.swipeTouchListener = swipeTouchListener;
		view = v;
	}

	@Override
	public void onFinish() {
		((SwipeView)view).scrollToPage(0);
		// Clearing the flag lets the next tap start an animation.
		swipeTouchListener.adapter.clickPending = false;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Must match the 500 passed to super. Since the percentage is whole, 20 ms ticks move it
		// in steps of 4.
		long total = 500; 
		// The reverse of the open animation. With 200 ms left, progress is 60%, so the scroll x is
		// 40% of the width.
		float step = 100*(total-millisUntilFinished) / total;
		float value = step/100 * view.getWidth();
	    view.scrollTo((int)(view.getWidth() - value), 0);
	}
}
