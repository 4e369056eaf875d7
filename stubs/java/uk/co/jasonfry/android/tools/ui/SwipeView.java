package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Stand-in for jasonfry's android-tools SwipeView (no artifact is served): a HorizontalScrollView
 * whose XML children become pages as wide as the view. getCurrentPage() is the current page,
 * scrollToPage(int) scrolls to a page; a swipe that is let go settles on the nearest page.
 */
public class SwipeView extends HorizontalScrollView {
    private final LinearLayout pages;
    private int currentPage;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        pages = new LinearLayout(context);
        super.addView(pages, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Every child given to this view (as from XML) becomes the next page. */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        pages.addView(child, new LinearLayout.LayoutParams(params.width, params.height));
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void scrollToPage(int page) {
        currentPage = Math.max(0, Math.min(page, pages.getChildCount() - 1));
        scrollTo(currentPage * getWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollTo(currentPage * getWidth(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int width = getWidth();
        if (event.getAction() == MotionEvent.ACTION_UP && width > 0 && getScrollX() % width != 0) {
            currentPage = Math.min((getScrollX() + width / 2) / width, pages.getChildCount() - 1);
            smoothScrollTo(currentPage * width, 0);
        }
        return handled;
    }
}
