/*
 * A leanback vertical grid that does three things to its children. It pulls ResizableCardView
 * items closer by giving them negative offsets equal to their maximum padding. It reports
 * selection changes to one listener, but only when the position really changes. It marks each
 * child activated while that child has focus. The offset decoration is added after XML inflation.
 * The selection listener is registered on attach and removed on detach. getRowIndex depends on the
 * column count captured in setNumColumns and on the first fully visible child.
 */
package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.ui.generic.view.ResizableCardView;

@SuppressWarnings("NullableProblems")
public class CollectionGridView extends VerticalGridView {

    public interface OnChildSelectedListener {
        void onChildSelected(int position);
    }

    /**
     * Starts at 1 so getRowIndex has a valid divisor before setNumColumns is called.
     */
    private int columnCount = 1;
    private OnChildSelectedListener onChildSelectedListener;

    /**
     * Each side's offset is reduced by the card's maximum padding, so the space a card reserves
     * for growing overlaps its neighbours. For example, a card with maximum horizontal padding 8
     * gets left and right offsets of -8 when the base call leaves them at 0.
     */
    private final ItemDecoration itemDecoration = new ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (view instanceof ResizableCardView) {
                ResizableCardView cardView = (ResizableCardView) view;
                int hPadding = cardView.getMaxHorizontalPadding();
                outRect.left -= hPadding;
                outRect.right -= hPadding;
                int vPadding = cardView.getMaxVerticalPadding();
                outRect.top -= vPadding;
                outRect.bottom -= vPadding;
            }
        }
    };

    /**
     * Notifies the child selected listener when the selected position changes.
     */
    private final OnChildViewHolderSelectedListener onChildViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {

        // Remembers the last selected position, so repeated callbacks for the same position do not
        // notify twice. It starts at NO_POSITION so that the first real selection is always
        // reported.
        private int prevPosition = RecyclerView.NO_POSITION;

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);

            if (onChildSelectedListener != null && position != prevPosition) {
                onChildSelectedListener.onChildSelected(position);
            }

            // Updated even when no listener is set, so a listener added later is compared against
            // the current selection.
            prevPosition = position;
        }
    };

    public CollectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The smooth scrolling speed factor (4) needs leanback 1.1; leanback 1.0.0 has no setter.
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate runs after XML inflation, so the decoration is attached only to grids
        // inflated from a layout.
        addItemDecoration(itemDecoration);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Wrap the existing focus listener so the child also gets the activated state on focus.
        child.setOnFocusChangeListener(new OnChildFocusChangeListener(child.getOnFocusChangeListener()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding here and removing in onDetachedFromWindow keeps exactly one registration per
        // attachment.
        addOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        onChildSelectedListener = listener;
    }

    /**
     * Gives the selected item's row relative to the first fully visible item. For example, with 3
     * columns, selection 10 and first visible 4, the result is (10 - 4) / 3 = 2.
     */
    public int getRowIndex() {
        int firstPositionInView = findFirstCompletelyVisibleItemPosition();
        return (getSelectedPosition() - firstPositionInView) / columnCount;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columnCount = numColumns;
    }

    public int findFirstCompletelyVisibleItemPosition() {

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // Strict comparisons mean a child whose top is exactly at 0, or whose bottom touches
            // the grid's height, does not count. Children are checked in child order and the first
            // match wins.
            if (child.getY() > 0 && (child.getY() + child.getHeight()) < getHeight()) {

                ViewHolder viewHolder = getChildViewHolder(child);
                if (viewHolder != null) {
                    return viewHolder.getAdapterPosition();
                } else {
                    return RecyclerView.NO_POSITION;
                }
            }
        }

        return RecyclerView.NO_POSITION;
    }

    /**
     * Static helper class to hold the onFocusChange listener and set the focused view as activated.
     */
    private static final class OnChildFocusChangeListener implements OnFocusChangeListener {

        private OnFocusChangeListener chainedListener;

        public OnChildFocusChangeListener(OnFocusChangeListener chainedListener) {
            this.chainedListener = chainedListener;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The activated state follows focus before any chained listener runs, so that listener
            // already sees the new state.
            v.setActivated(hasFocus);

            if (chainedListener != null) {
                chainedListener.onFocusChange(v, hasFocus);
            }
        }
    }
}
