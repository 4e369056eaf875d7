/*
 * Tap detector for a promotion row's SwipeView. A press stores its point on the adapter. A release
 * within 10 px on both axes, while swiping is false, sets swiping and starts the open timer from
 * page 0 or the close timer otherwise. A cancel is handed to the view as an up event. Returning
 * false leaves every event to the view as well.
 */
package ch.galbevel.schild.ui.utility;

import android.view.MotionEvent;
import android.view.View;

import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * This class transforms a SwipeView in a button, which rolls up and down,
 * displaying the hidden View
 *
 */
final class PromotionSwipeTouchListener implements View.OnTouchListener {

	PromotionSwipeTouchListener(final PromotionVoucherAdapter adapter) {
		this.adapter = adapter;
	}

	final PromotionVoucherAdapter adapter;

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.downX = (int) event.getX();
			adapter.downY = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Bounds are strict: a release exactly 10 px from the press on either axis does not
			// count as a tap.
			if (event.getX() > adapter.downX - 10
					&& event.getX() < adapter.downX + 10 && !adapter.swiping
					&& event.getY() > adapter.downY - 10
					&& event.getY() < adapter.downY + 10) {
				adapter.swiping = true;
				if (((SwipeView) v).getCurrentPage() == 0)
					new PromotionSwipeOpenTimer(this, v).start();
				else
					new PromotionSwipeCloseTimer(this, v).start();
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			event.setAction(MotionEvent.ACTION_UP);
			v.onTouchEvent(event);
		}
		return false;
	}
}
