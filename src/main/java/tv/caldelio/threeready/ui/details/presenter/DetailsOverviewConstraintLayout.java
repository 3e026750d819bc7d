/*
 * Constraint layout that, when asked for focus, passes it to the details action grid if visible,
 * otherwise to the show-more button if visible, and only then falls back to normal focus handling.
 * Both children are looked up by id on each request, so changes in their visibility after
 * construction are taken into account.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import tv.caldelio.threeready.ui.R;

public class DetailsOverviewConstraintLayout extends ConstraintLayout {
    private View actionGrid = null;
    private View moreButton = null;

    public DetailsOverviewConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * Setup the focus the layout.
     */
    private void setupView() {
        // The layout is offered focus before its descendants, which routes focus requests through
        // the override below.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        actionGrid = findViewById(R.id.details_action_grid);
        moreButton = findViewById(R.id.details_show_more_btn);
        // Request focus first for the action grid,
        // then for the more button
        if (actionGrid != null && actionGrid.getVisibility() == VISIBLE) {
            if (!actionGrid.hasFocus()) {
                return actionGrid.requestFocus();
            }
            // If the target already holds focus, success is reported without requesting it again.
            return true;
        } else if (moreButton != null && moreButton.getVisibility() == VISIBLE) {
            if (!moreButton.hasFocus()) {
                return moreButton.requestFocus();
            }
            return true;
        }
        // With neither child visible, normal handling applies, which here can focus the layout
        // itself.
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
