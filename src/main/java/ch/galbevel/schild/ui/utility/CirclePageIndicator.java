/*
 * Draws one circle per page of an attached ViewPager, sized from a 4 dp radius. setViewPager
 * registers the view as the pager's page-change listener and takes the pager's current item. After
 * that, onPageSelected updates currentPage and redraws, while the scroll callbacks do nothing.
 * Measuring and drawing use the same geometry, three radii per circle. The current page survives
 * recreation through SavedState.
 */
package ch.galbevel.schild.ui.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator bound to a ViewPager: one circle per page in a centred row, the current page
 * filled, the others outlined.
 */
public class CirclePageIndicator extends View implements ViewPagerListener {
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 4 dp in pixels: at density 2.0 this is 8 px, giving a 2 px stroke.
	 */
	private final float radius;
	private ViewPager pager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		fillPaint.setColor(Color.GRAY);
		strokePaint.setColor(Color.GRAY);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(radius / 4);
	}

	/**
	 * Binds the indicator to the pager: it follows the pager's page changes.
	 */
	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Replaces any page-change listener already set on the pager.
		pager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		// With no pager or no adapter the count is 0 and onDraw draws no circles.
		return (pager == null || pager.getAdapter() == null) ? 0 : pager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Circles are 2 radii wide with 1 radius between them.
		int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(radius * (3 * getPageCount() - 1) + 1);
		// With an 8 px radius the height is 2 * 8 + 1 = 17 px plus padding.
		int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		// Centres the row: with width 100, no padding, radius 8 and 3 pages, left = (100 - 64) / 2
		// = 18, so centres fall at 26, 50 and 74.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - radius * (3 * count - 1)) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			// Only the circle at currentPage is filled; if currentPage is out of range, every
			// circle is outlined.
			canvas.drawCircle(left + radius + 3 * radius * i, cy, radius, i == currentPage ? fillPaint : strokePaint);
		}
	}

	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPage = currentPage;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from onSaveInstanceState above.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPage = savedState.currentPage;
		requestLayout();
	}

	/**
	 * The current page, kept across a recreation of the view.
	 */
	static class SavedState extends BaseSavedState {
		/**
		 * Parcelable requires this public static CREATOR field to rebuild the state from a parcel.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		int currentPage;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Read order must match writeToParcel: the superclass state first, then the int.
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}
	}
}
