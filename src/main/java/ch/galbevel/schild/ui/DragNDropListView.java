/*
 * ListView that lets a row be dragged when a touch starts in the rightmost fifth of its width. On
 * that touch a bitmap of the row is placed in a separate non-touchable overlay window, moved with
 * each move event, and removed when the gesture ends. On release, the start and end list positions
 * go to the drop listener if both are valid. Touches outside a drag are handled by the normal
 * ListView.
 */
package ch.galbevel.schild.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

public class DragNDropListView extends ListView {

	/**
	 * Set by a down event in the right-hand strip and reset on up or any other unhandled action;
	 * it decides whether events go to the drag logic.
	 */
	boolean dragging;
	/**
	 * Distance kept between the touch point and the overlay's top edge, in screen coordinates, so
	 * the image does not jump when grabbed.
	 */
	int dragOffset;
	/**
	 * Overlay image of the grabbed row; non-null only while it is attached to the window manager.
	 */
	ImageView dragImage;
	/**
	 * List positions (not child indexes) of the grabbed row and of the release point; either may
	 * be INVALID_POSITION.
	 */
	int dragPosition;
	int dropPosition;
	
	DragListener dragListener;
	DropPositionListener dropListener;
	ListDragStateListener dragStateListener;
	
	public DragNDropListView(Context context, AttributeSet attrset) {
		super(context, attrset);
	}
	
	/**
	 * Aktualisiert die aktuelle Position des angehobenen Listenelements.
	 * @param y der Y-Index
	 */
	private void updateDragImagePosition(int y) {
		// Negative y values are ignored, so the overlay stays where it was.
		if(y >= 0) {
			if(dragImage != null) {
				WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) dragImage.getLayoutParams();
				layoutParams.x = 0;
				// Subtracting the offset gives the overlay's top; for y 120 and offset -160 the
				// top is 280.
				layoutParams.y = y - dragOffset;
				
				((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(dragImage, layoutParams);
				
				if(dragListener != null) {
				}
			}
		}
	}
	
	/**
	 * Stopt den Dragmodus. Das angehobene Element wird wieder entfernt.
	 * @param item Index des angehobenen Elements unter den sichtbaren Kindern
	 */
	private void stopDrag(int item) {
		// Does nothing when no overlay exists, so it can be called both before a new drag and at
		// the end of one.
		if(dragImage != null) {
			if(dragListener != null) {
				dragListener.onStopDrag(getChildAt(item));
			}
			
			dragImage.setVisibility(View.GONE);

			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			// The overlay is removed from the window manager here; later code relies on dragImage
			// being null afterward.
			windowManager.removeView(dragImage);
			
			dragImage.setImageDrawable(null);
			// Clearing the field marks that no drag image is showing.
			dragImage = null;
		}
	}
	
	public final void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public final void setDropListener(DropPositionListener dropListener) {
		this.dropListener = dropListener;
	}
	
	public final void setDragStateListener(ListDragStateListener dragStateListener) {
		this.dragStateListener = dragStateListener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only getAction is used, so the pointer index bits are not masked out.
		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		
		// rechts eine gewisse breite wird die Drag n' Drop-Ansicht verwendet
		if (action == MotionEvent.ACTION_DOWN && x > getWidth() - getWidth() / 5) 
			dragging = true;
	
		// Outside a drag, the ListView handles scrolling and clicks as usual.
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				
				// A position in the whole list; it is converted to a child index below because
				// getChildAt only covers visible rows.
				dragPosition = pointToPosition(x, y);

				if(dragPosition != INVALID_POSITION) {
					// For example, position 12 with the first visible position at 10 is child
					// index 2.
					int childIndex = dragPosition - getFirstVisiblePosition();
					
					// With y 120, row top 100 and raw y 300, the offset becomes 120 - 100 - 180 =
					// -160, so the overlay sits at the row's top on screen.
					dragOffset = y;
					dragOffset -= getChildAt(childIndex).getTop();	
					
					// Versatz zwischen Bildschirm- und Listenkoordinaten berücksichtigen
					dragOffset -= (int) ev.getRawY() - y;
					
					// stoppen, wenn in einer früheren Bewegung ein Drag nicht beendet wurde
					stopDrag(childIndex);
					
					// The row view may be null, in which case no overlay is made but the position
					// update still runs.
					View rowView = getChildAt(childIndex);
					if(rowView != null) {
						// The drawing cache provides a bitmap of the row as it looks right now.
						rowView.setDrawingCacheEnabled(true);
						
						if(dragListener != null) {
							dragListener.onStartDrag(rowView);
						}
						
						// Copies the cache into a new bitmap, which the overlay then displays.
						Bitmap rowBitmap = Bitmap.createBitmap(rowView.getDrawingCache());
						
						WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
						layoutParams.gravity = Gravity.TOP;
						layoutParams.x = 0;
						layoutParams.y = y - dragOffset;
						 
						layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
						layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
						// Not focusable or touchable, so move and up events keep coming to this
						// list instead of the overlay window.
						layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
										   | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE 
										   | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
										   | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
										   | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
						 layoutParams.format = PixelFormat.TRANSLUCENT;
						 layoutParams.windowAnimations = 0;
						 
						 Context ctx = getContext();
						 ImageView dragImageView = new ImageView(ctx);
						 dragImageView.setImageBitmap(rowBitmap);
						 WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
						 // The overlay is a separate window, so it can be drawn above the list's
						 // own bounds.
						 windowManager.addView(dragImageView, layoutParams);
						 dragImage = dragImageView;
					}
					// Positions the new overlay right away using the same formula as later moves.
					updateDragImagePosition(y);
				}						
			break;
			
			case MotionEvent.ACTION_MOVE:
				// Each move just repositions the overlay; positions are computed only on release.
				updateDragImagePosition(y);
			break;
			
			case MotionEvent.ACTION_UP:
			// Up and every other action, such as a cancel, end the drag the same way.
			default:
				dragging = false;
				dropPosition = pointToPosition(x, y);
				
				// Uses the grab position, so the stop callback gets the row where the drag began.
				int childIndex = dragPosition - getFirstVisiblePosition();
				stopDrag(childIndex);
					
				// The drop listener is only called when both the start and end points were on list
				// rows.
				if(dropListener != null && dragPosition != INVALID_POSITION && dropPosition != INVALID_POSITION) {
					dropListener.onChanged(dragPosition, dropPosition);
				}
			break;
		}
		// While dragging, every event is consumed so the ListView does not scroll or select.
		return true;
	}

}
