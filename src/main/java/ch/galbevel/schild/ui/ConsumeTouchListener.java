/*
 * Touch listener that consumes every touch on the view it is attached to, so the view itself never
 * handles one.
 */
package ch.galbevel.schild.ui;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	final SecureInputDialog dialog;

	ConsumeTouchListener(SecureInputDialog dlg) {
		this.dialog = dlg;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
