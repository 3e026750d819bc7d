package tv.caldelio.threeready.ui.generic.adapter.itemdecoration;

import android.graphics.drawable.Drawable;

/**
 * Stripe separator with a title.
 * Useful for visual grouping of the adapter items.
 */

public class StripeLabel extends StripeSeparator {

    private String mTitle;
    private Drawable mLeftDrawable;

    /**
     * Start, end and the drawable go to StripeSeparator; the title is only held here and can be
     * replaced later through setTitle.
     */
    public StripeLabel(int start, int end, String title, Drawable rightDrawable) {
        super(start, end, rightDrawable);

        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public Drawable getLeftDrawable() {
        return mLeftDrawable;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
