/*
 * Animates a view's layout height between one unit of 80 dp and itemCount units over 250 ms. On
 * each frame it rewrites the height in the view's layout params and requests a layout.
 */
package ch.galbevel.schild.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation {

	private View view;
	private float unitHeight;
	private int targetHeight;
	// mode 0 expands the view, any other value collapses it
	private int mode;

	public HeightAnimation(View view, int mode, int itemCount) {

		this.setDuration(250);
		this.view = view;

		// Converts 80 dp to pixels: densityDpi / 160 is the scale factor, so at 320 dpi a unit is
		// 160 px.
		this.unitHeight = view.getResources().getDisplayMetrics().densityDpi / 160.f * 80.f;

		// Zero or negative counts are treated as one item, so the target is never below one unit.
		if (itemCount <= 0) {
			this.targetHeight = (int) (1.f * unitHeight);
		} else {
			this.targetHeight = (int) (itemCount * unitHeight);
		}

		this.mode = mode;
		if (this.mode == 0) {
			// Expanding starts from one unit, so the view gets that height before the first frame.
			this.view.getLayoutParams().height = (int) (unitHeight);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		if (interpolatedTime < 1.f) {
			if (mode == 0) {
				// Linear from unitHeight at time 0 to targetHeight at time 1; with a unit of 160
				// and three items, halfway gives 0.5*(480-160)+160 = 320 px.
				view.getLayoutParams().height = (int) (interpolatedTime * (targetHeight - unitHeight) + unitHeight);
			} else {
				// Goes from targetHeight down to unitHeight.
				view.getLayoutParams().height = targetHeight - (int) (interpolatedTime * (targetHeight - unitHeight));
			}
			view.requestLayout();
		} else {
			// The last frame snaps to the exact end height instead of using an interpolated value.
			if (mode == 0) {
				view.getLayoutParams().height = targetHeight;
				view.requestLayout();
			} else {
				view.getLayoutParams().height = (int) unitHeight;
				view.requestLayout();
				view.getLayoutParams().height = (int) unitHeight;
			}
		}
	}
}
