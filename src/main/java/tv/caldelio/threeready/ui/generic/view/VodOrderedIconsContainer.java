/*
 * Adds no behaviour of its own to BaseOrderedIconsContainer. Each of its three constructors passes
 * its arguments straight on, which gives layouts a distinct type they can name.
 */
package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Icons row of VOD content: parental rating and Dolby.
 */
public class VodOrderedIconsContainer extends BaseOrderedIconsContainer {

    public VodOrderedIconsContainer(Context context) {
        super(context);
    }

    public VodOrderedIconsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodOrderedIconsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
