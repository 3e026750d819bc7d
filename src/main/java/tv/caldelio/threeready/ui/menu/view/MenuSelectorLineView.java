/*
 * Image view whose background is a rounded rectangle, recolored on each drawable-state change with
 * a color picked from a state list built from the layout config at construction. setTint replaces
 * that list, and the new list takes effect on the next state change.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;

/**
 * Customised ImageView to have a tintable background drawable.
 * Tint is determined by the attached state and the colors inside {@link LayoutConfig}.
 */
public class MenuSelectorLineView extends AppCompatImageView {

    private ColorStateList mTint;

    public MenuSelectorLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void setTint(ColorStateList tint) {
        mTint = tint;
    }

    /**
     * Initialize the tint colors based on current flavour.
     */
    private void initialize() {
        // The order matters, because ColorStateList returns the first entry whose states all
        // match. Focused-and-activated must come before focused alone, and the empty set goes last
        // to catch every other state.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_focused, android.R.attr.state_activated },
                new int[] { android.R.attr.state_focused },
                new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_activated },
                new int[] {}
        };

        LayoutConfig menuConfig = Components.get(LayoutConfig.class);
        // Each color pairs with the state set at the same index, so a view that is only activated
        // gets the selector active color and a plain view gets transparent.
        int[] colors = new int[] {
                menuConfig.getMenuSelectorFocused(),
                menuConfig.getMenuSelectorFocused(),
                menuConfig.getButtonPressedColor(),
                menuConfig.getMenuSelectorActive(),
                Color.TRANSPARENT
        };

        mTint = new ColorStateList(states, colors);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A list without state-dependent colors is skipped, so the existing background stays.
        if (mTint != null && mTint.isStateful())
            updateTintColor();
    }

    /**
     * Update the background tint color based on the view state.
     */
    private void updateTintColor() {
        // The default of 0 is used only when no state set in the list matches, and a new drawable
        // is built on every call.
        int color = mTint.getColorForState(getDrawableState(), 0);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getContext().getResources().getDimension(R.dimen.menu_item_selector_corner_radius));
        gradientDrawable.setColor(color);
        setBackground(gradientDrawable);
    }
}
