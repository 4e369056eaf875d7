/*
 * Close animation for promotion rows: over 500 ms it scrolls the view from its full width back
 * toward 0. It then snaps to page 0 and clears the adapter's swiping flag so the next tap can
 * animate.
 */
package ch.galbevel.schild.ui.utility;

import android.os.CountDownTimer;
import android.view.View;

import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * Closes the SwipeView with an animation in 500ms
 *
 */
final class PromotionSwipeCloseTimer extends CountDownTimer {
	private final View view;
	final PromotionSwipeTouchListener swipeTouchListener;

	PromotionSwipeCloseTimer(final PromotionSwipeTouchListener swipeTouchListener, final View v) {
		super(500, 20);
		view = v;
		this.swipeTouchListener = swipeTouchListener;
	}

	@Override
	public final void onFinish() {
		((SwipeView) view).scrollToPage(0);
		swipeTouchListener.adapter.swiping = false;
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		// Long division runs before the float conversion: after 300 ms elapsed this gives 60, so
		// the scroll x is 40% of the width.
		float percentageWidth = (500 - millisUntilFinished) * 100 / 500;
		float currentPos = view.getWidth()
				* (percentageWidth / 100);
		view.scrollTo((int) (view.getWidth() - currentPos), 0);
	}
}
