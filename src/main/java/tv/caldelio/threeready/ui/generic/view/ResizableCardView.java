package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Card that keeps its padding as room to grow into: while selected the padding is taken away and
 * the content fills the whole view.
 */
public class ResizableCardView extends FrameLayout {

    private int mMaxHorizontalPadding;
    private int mMaxVerticalPadding;

    public ResizableCardView(Context context) {
        this(context, null);
    }

    public ResizableCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxHorizontalPadding = getPaddingLeft();
        mMaxVerticalPadding = getPaddingTop();
    }

    public int getMaxHorizontalPadding() {
        return mMaxHorizontalPadding;
    }

    public int getMaxVerticalPadding() {
        return mMaxVerticalPadding;
    }

    /**
     * The width of the card without the room it keeps to grow.
     */
    public int getCardWidth() {
        int width = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : getWidth();
        return width - 2 * mMaxHorizontalPadding;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(mMaxHorizontalPadding, mMaxVerticalPadding, mMaxHorizontalPadding, mMaxVerticalPadding);
        }
    }
}
