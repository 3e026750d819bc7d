package tv.caldelio.threeready.ui.generic.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of player buttons in which one button can be marked selected (the last one used).
 */
public class PlayerButtonContainer extends LinearLayout {

    public PlayerButtonContainer(Context context) {
        super(context);
    }

    public PlayerButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerButtonContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Selects the given child and clears the selection of the others.
     */
    public void setSelectedChild(View selected) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(child == selected);
        }
    }

    public void clearSelection() {
        setSelectedChild(null);
    }
}
