/*
 * Tells a listener, on every scroll change, whether the content sits at the start, in the middle
 * or at the end. The position is judged by whether the view can still scroll down or up.
 * isScrollable separately compares the first child's height with the room left inside the vertical
 * padding.
 */
package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view that reports whether its content is scrolled to the start, the middle or the end.
 */
public class ScrollPositionDetectionScrollView extends ScrollView {

    public enum ScrollPosition {
        START, MIDDLE, END
    }

    public interface ScrollListener {
        void onScrollPositionChanged(ScrollPosition scrollPosition);
    }

    /**
     * Null until set; with no listener, scroll changes are only passed to super.
     */
    private ScrollListener mScrollListener;

    public ScrollPositionDetectionScrollView(Context context) {
        super(context);
    }

    public ScrollPositionDetectionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollPositionDetectionScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * Whether the content is taller than the room the view gives it.
     */
    public boolean isScrollable() {
        View child = getChildAt(0);
        // For example, a height of 600 with 20 padding top and bottom leaves 560, so a 561 child
        // is scrollable and a 560 child is not. With no child the answer is false.
        return child != null && child.getHeight() > getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first so the base scroll handling is done before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener == null) {
            return;
        }

        // END is tested before START, so content that can scroll neither way counts as END. The
        // listener is called on every change, even when the position is the same as last time.
        if (!canScrollVertically(1)) {
            mScrollListener.onScrollPositionChanged(ScrollPosition.END);
        } else if (!canScrollVertically(-1)) {
            mScrollListener.onScrollPositionChanged(ScrollPosition.START);
        } else {
            mScrollListener.onScrollPositionChanged(ScrollPosition.MIDDLE);
        }
    }
}
