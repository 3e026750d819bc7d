/*
 * Reserves a gap before the first item of each section in a leanback HorizontalGridView and paints
 * a separator drawable into that gap. getItemOffsets widens the left inset of the item whose
 * normalized adapter position equals a separator's start position, and onDraw computes matching
 * bounds left of that item and draws the drawable there. Both callbacks need setAdapter and
 * setSeparators called first and at least two separators. A separator starting at position 0 or
 * below is used only when the adapter is circular. The optional extra offset provider shifts only
 * the drawn bounds, not the reserved inset.
 */
package tv.caldelio.threeready.ui.generic.adapter.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;

/**
 * Class that is responsible of dividing the strip items into groups.
 */

public class StripeSectionSeparatorDecorator extends RecyclerView.ItemDecoration {
    private final static String TAG = StripeSectionSeparatorDecorator.class.getName();

    /**
     * Supplies normalized positions and the circular flag; both callbacks return early until it is
     * set.
     */
    ItemBridgeAdapter mAdapter;
    /**
     * Each separator's start position marks the item that gets the gap before it, and its
     * drawable's intrinsic width sets how wide that gap is.
     */
    List<? extends StripeSeparator> mSeparators;
    /**
     * Optional; when null, drawn separators get no extra horizontal shift.
     */
    ExtraOffsetProvider mExtraOffsetProvider;

    /**
     * Added to both the top and the bottom edge in onDraw, so it moves drawn separators vertically
     * without changing item offsets.
     */
    int mTranslationY = 0;

    public void setAdapter(ItemBridgeAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setSeparators(List<? extends StripeSeparator> separators) {
        this.mSeparators = separators;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (!(parent instanceof HorizontalGridView) || mSeparators == null || mAdapter == null) {
            Log.w(TAG, "Separator could not be applied.");
            return;
        }

        HorizontalGridView grid = (HorizontalGridView) parent;

        // No need to separate only one section.
        if (mSeparators.size() <= 1) {
            return;
        }

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder == null) {
            return;
        }

        int position = mAdapter.getNormalizedPosition(holder.getAdapterPosition());

        for (StripeSeparator separator : mSeparators) {
            // Without a circular adapter, a separator at position 0 or below is skipped, so the
            // first item gets no leading gap.
            if (!mAdapter.isCircular() && separator.getStartPosition() <= 0) {
                // first separator for circular only.
                continue;
            }

            // an item with separator
            if (position == separator.getStartPosition()) {
                // Example: a drawable 40 wide and a spacing of 20 give an inset of 60, so this
                // item starts 80 px after its neighbour instead of 20.
                outRect.left = separator.getSeparatorDrawable().getIntrinsicWidth()
                        // Add gap for icons.
                        + grid.getHorizontalSpacing()
                        /* Original gap is divided between items.
                         We have only one item.
                         Adding full gap to combine them for separators. */ ;
                // The first matching separator decides the inset.
                break;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (!(parent instanceof HorizontalGridView) || mSeparators == null || mAdapter == null) {
            Log.w(TAG, "Separator could not be applied.");
            return;
        }

        HorizontalGridView grid = (HorizontalGridView) parent;

        // No need to separate only one section.
        if (mSeparators.size() <= 1) {
            return;
        }

        int top = parent.getPaddingTop() + mTranslationY;

        // Height of the child handled just before the current one in child order; -1 until the
        // first child is seen.
        int previousHeight = -1;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            if (holder == null) {
                continue;
            }
            int position = mAdapter.getNormalizedPosition(holder.getAdapterPosition());

            for (StripeSeparator separator : mSeparators) {
                if (mAdapter.isCircular() || separator.getStartPosition() > 0) {
                    // start separators for circular only
                } else {
                    continue;
                }

                if (position != separator.getStartPosition()) {
                    continue;
                }

                int height;
                // The bottom edge uses the shorter of this child and the previous one. Example:
                // previous 200, current 240, top padding 10, translation 0 gives a bottom of 210.
                if (previousHeight == -1 || child.getHeight() <= previousHeight) {
                    height = child.getHeight() + parent.getPaddingTop() + mTranslationY;
                } else {
                    height = previousHeight + parent.getPaddingTop() + mTranslationY;
                }

                //because of padding it need to be added
                int needed_offset = getOffsetExtra(child);

                // grouping part
                int left = child.getLeft() - separator.getSeparatorDrawable().getIntrinsicWidth() - grid.getHorizontalSpacing() / 2 + needed_offset;

                // The drawable spans its intrinsic width and ends half a spacing left of the
                // child. Example: child left 300, width 40, spacing 20, no extra offset gives left
                // 250 and right 290.
                int right = child.getLeft() - grid.getHorizontalSpacing() / 2 + needed_offset;
                // Bounds are set right before each draw because the drawable keeps whatever bounds
                // it was last given.
                separator.getSeparatorDrawable().setBounds(left, top, right, height);
                separator.getSeparatorDrawable().draw(c);
            }
            // Updated for every child, matched or not, so the comparison above always uses the
            // child just before.
            previousHeight = child.getHeight();
        }
    }

    /**
     * Asks the provider with first always true, or returns 0 when there is no provider.
     */
    private int getOffsetExtra(View child){
        return mExtraOffsetProvider != null ? mExtraOffsetProvider.calculateOffsetExtraForChild(child, true) : 0;
    }

    /**
     * Lets the host add a pixel shift to where a separator is drawn; getItemOffsets does not use
     * it.
     */
    public interface ExtraOffsetProvider {
        int calculateOffsetExtraForChild(View view, boolean first);
    }
}
