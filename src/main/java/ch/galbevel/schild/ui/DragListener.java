/*
 * Callback pair invoked when a drag of the given view starts and when it stops.
 */
package ch.galbevel.schild.ui;

import android.view.View;

public interface DragListener {
	
	void onStartDrag(View view);
	void onStopDrag(View view);
}
