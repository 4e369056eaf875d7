/*
 * Forward counterpart of the close timer: it scrolls a SwipeView from x 0 toward its full width in
 * 20 ms ticks. onFinish then snaps to page 1 and clears clickPending.
 */
package ch.galbevel.schild.ui.utility;

import android.os.CountDownTimer;
import android.view.View;

import uk.co.jasonfry.android.tools.ui.SwipeView;

final class BonusSwipeOpenTimer extends CountDownTimer {
	private final View view;
	final BonusSwipeTouchListener swipeTouchListener;

	BonusSwipeOpenTimer(BonusSwipeTouchListener swipeTouchListener, View v) {
		// Runs for 500 ms with a tick every 20 ms.
		super(500, 20);
		this.swipeTouchListener = swipeTouchListener;
		view = v;
	}

	@Override
	public void onFinish() {
		((SwipeView)view).scrollToPage(1);
		// Clearing the flag lets the next tap start an animation.
		swipeTouchListener.adapter.clickPending = false;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Must match the 500 passed to super, or the percentage would overshoot 100 or stop short
		// of it.
		long total = 500; 
		// The integer math happens before the float conversion. With 200 ms left, 100*300/500 =
		// 60, so the view scrolls to 60% of its width.
		float step = 100*(total-millisUntilFinished) / total;
		float value = step/100 * view.getWidth();
	    // The final tick may stop short of the full width; scrollToPage(1) in onFinish sets the
	    // end position.
	    view.scrollTo((int)value, 0);
	}
}
