package tv.caldelio.threeready.ui.generic.adapter.itemdecoration;

import android.graphics.drawable.Drawable;

/**
 * A section of a stripe: the items from start (inclusive) to end (exclusive), drawn after a
 * separator drawable.
 */
public class StripeSeparator {

    private final int mStartPosition;
    private final int mEndPosition;
    private final Drawable mSeparatorDrawable;

    public StripeSeparator(int start, int end, Drawable separatorDrawable) {
        mStartPosition = start;
        mEndPosition = end;
        mSeparatorDrawable = separatorDrawable;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public int getEndPosition() {
        return mEndPosition;
    }

    public Drawable getSeparatorDrawable() {
        return mSeparatorDrawable;
    }
}
