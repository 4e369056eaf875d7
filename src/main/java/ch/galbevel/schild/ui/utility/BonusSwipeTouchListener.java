/*
 * Turns a tap on a bonus row's SwipeView into a half-second scroll between its two pages. A press
 * stores its point on the adapter. A release near that point, while nothing is pending, sets
 * clickPending and starts the open timer from page 0, or the close timer from any other page. The
 * timer clears the flag when it finishes.
 */
package ch.galbevel.schild.ui.utility;

import android.view.MotionEvent;
import android.view.View;

import uk.co.jasonfry.android.tools.ui.SwipeView;

final class BonusSwipeTouchListener implements View.OnTouchListener {
	final BonusVoucherAdapter adapter;

	BonusSwipeTouchListener(BonusVoucherAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			adapter.downX = (int)event.getX();
		    adapter.downY = (int)event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
		    // A release within 10 pixels of the press on both axes counts as a tap. The flag
		    // blocks further taps until the running timer finishes.
		    if (event.getX() > adapter.downX-10 && event.getX() < adapter.downX+10 && !adapter.clickPending && event.getY() > adapter.downY-10 && event.getY() < adapter.downY+10) {
		    	// Bounds are strict: after a press at (100, 50), a release at (105, 58) is a tap,
		    	// while one at (110, 50) is not.
		    	adapter.clickPending = true;
		    	// Any page other than 0 counts as open and gets the close timer.
		    	if(((SwipeView)v).getCurrentPage() == 0) {
		    		new BonusSwipeOpenTimer(this, v).start();
		    	}
		    	else {
					new BonusSwipeCloseTimer(this, v).start();
				}
				
		    }
		}
		else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancel is passed to the view as an up event, so the view ends its gesture as if it
			// were released.
			event.setAction(MotionEvent.ACTION_UP);
			v.onTouchEvent(event);
		}
		// Returns false so the view still handles every event itself.
		return false;
	}
}
