/*
 * Leanback horizontal grid for a stripe of cards, which mirrors focus into the activated state and
 * can centre a short row. An item decoration trims each resizable card's offsets, and onMeasure,
 * when centering is on, pushes the first child right by a left margin. requestChildFocus activates
 * the grid and its children, focusSearch deactivates them when focus moves out, and each newly
 * attached child copies the grid's current state.
 */
package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.ResizableCardView;

/**
 * Horizontal grid used for the stripe layout,
 * with an item decoration that compensates the horizontal padding of the resizable cards.
 */
public class StripeView extends HorizontalGridView {
    private static final String TAG = LogTag.makeTag(StripeView.class);

    private boolean alignContentCenter;
    private int sumWidth;
    /**
     * Negative offsets pull each resizable card in by its maximum horizontal padding on both
     * sides. sumWidth is recomputed from the attached cards in onMeasure and is used for
     * centering there.
     */
    private final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (view instanceof ResizableCardView) {
                final ResizableCardView cardSelectedImageView = (ResizableCardView) view;
                int maxHorizontalPadding = cardSelectedImageView.getMaxHorizontalPadding();
                // With a padding of 10 px, two neighbouring cards' bounds overlap by 20 px.
                outRect.left -= maxHorizontalPadding;
                outRect.right -= maxHorizontalPadding;
            }
        }
    };

    public StripeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // A child attached later, such as one scrolled into view, matches the activated state of
        // the cards already shown.
        child.setActivated(isActivated());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addItemDecoration(itemDecoration);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Activation is set before the super call whenever any descendant gains focus.
        dispatchSetActivated(true);
        setActivated(true);
        super.requestChildFocus(child, focused);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (!alignContentCenter) {
            return;
        }

        sumWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ResizableCardView) {
                sumWidth += ((ResizableCardView) child).getCardWidth();
            }
        }

        // Only attached children were summed; nothing is centred when no card width was found or
        // the cards are wider than the grid.
        if (sumWidth <= 0 || sumWidth > getWidth()) {
            return;
        }

        View view = getChildAt(0);
        if (view == null) {
            return;
        }

        // Example: width 1000, cards summing 600 and a title margin of 50 give (1000 - 600) / 2 -
        // 50 = 150 as the first card's left margin.
        final int margin = (getWidth() - sumWidth) / 2 - getResources().getDimensionPixelSize(R.dimen.stripe_title_left_margin);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.leftMargin = margin;
        view.setLayoutParams(params);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        int i = indexOfChild(view);
        // A result that is not a direct child of the grid, null included, clears activation on the
        // grid and its children.
        if (i == -1) {
            dispatchSetActivated(false);
            setActivated(false);
        }
        return view;
    }

    @Override
    public void setNumRows(int numRows) {
        super.setNumRows(numRows);
    }

    public void setAlignContentCenter(boolean alignContentCenter) {
        // Takes effect at the next onMeasure; no layout is requested here.
        this.alignContentCenter = alignContentCenter;
    }
}
