/*
 * Open animation for promotion rows: each 20 ms tick scrolls to the elapsed share of the width,
 * and onFinish snaps to page 1 and resets swiping.
 */
package ch.galbevel.schild.ui.utility;

import android.os.CountDownTimer;
import android.view.View;

import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * Opens up the SwipeView with an animation in 500ms
 */
final class PromotionSwipeOpenTimer extends CountDownTimer {
	private final View view;
	final PromotionSwipeTouchListener swipeTouchListener;

	PromotionSwipeOpenTimer(final PromotionSwipeTouchListener swipeTouchListener, final View v) {
		super(500, 20);
		view = v;
		this.swipeTouchListener = swipeTouchListener;
	}

	@Override
	public final void onFinish() {
		((SwipeView) view).scrollToPage(1);
		swipeTouchListener.adapter.swiping = false;
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		// The whole percent is computed in long math and only then divided by 100.0F, so with 200
		// ms left the factor is 60 / 100.0 = 0.6.
		float currentPos = (500 - millisUntilFinished) * 100 / 500 / 100.0F
				* view.getWidth();
		view.scrollTo((int) currentPos, 0);
	}
}
