/*
 * Builds two color state lists from the layout configuration at construction, one for an icon's
 * inner path and one for its background paths. On each drawable state change it reloads the vector
 * named by the stored resource id, finds its paths by names taken from string resources, and fills
 * them with the colors that match the current state. The resource id has to be set before the
 * state changes for the lookup to find the right vector.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.vectorchildfinder.VectorChildFinder;
import tv.caldelio.threeready.ui.generic.utils.vectorchildfinder.VectorDrawableCompat;

/**
 * View that changes the background and inner paths of a vector image depending on its drawable state.
 */
public class PlayerIconView extends AppCompatImageView {

    private static final String TAG = PlayerIconView.class.getCanonicalName();

    private ColorStateList mTint;
    private ColorStateList mBackgroundTint;
    protected int mResourceId;

    public PlayerIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    protected void initialize() {
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        {
            // ColorStateList returns the first entry whose states all match, so order sets
            // priority: a view that is both pressed and focused gets the pressed color, and the
            // empty array at the end matches any state.
            int[][] states = {
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_focused},
                    new int[]{} // default
            };

            int[] colors = {
                    layoutConfig.getFontColor(),
                    layoutConfig.getFontColor(),
                    Color.BLACK
            };

            mTint = new ColorStateList(states, colors);
        }
        {
            // For the background, a focused view takes the focused color, an enabled view that is
            // neither pressed nor focused takes the unfocused color, and a disabled idle view
            // falls back to the resource color.
            int[][] states = {
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_focused},
                    new int[]{android.R.attr.state_enabled},
                    new int[]{} // default
            };

            int[] colors = {
                    layoutConfig.getButtonPressedColor(),
                    layoutConfig.getPlayerButtonFocusedColor(),
                    layoutConfig.getPlayerButtonUnfocusedColor(),
                    getResources().getColor(R.color.player_icon_background, null)
            };

            mBackgroundTint = new ColorStateList(states, colors);
        }
    }

    protected void setResourceId(int resourceId) {
        mResourceId = resourceId;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Both tints are null until initialize runs after the super constructor, so a state change
        // delivered during construction is skipped.
        if (mBackgroundTint != null && mBackgroundTint.isStateful()
                && mTint != null && mTint.isStateful()) {
            updateColor();
        }
    }

    private void updateColor() {
        // Any exception is logged and dropped, leaving the icon's colors as they were.
        try {
            VectorChildFinder vector = new VectorChildFinder(getContext(), mResourceId, this);
            // The fallback 0 is never returned here, because the empty state array in mTint
            // matches every state.
            int color = mTint.getColorForState(getDrawableState(), 0);

            VectorDrawableCompat.VFullPath background = vector.findPathByName(getContext().getString(R.string.icon_background));

            if (background != null) {
                applyBackground(background);
            }
            VectorDrawableCompat.VFullPath innerBackground = vector.findPathByName(getContext().getString(R.string.icon_inner_background));

            if (innerBackground != null) {
                applyBackground(innerBackground);
            }
            VectorDrawableCompat.VFullPath inner = vector.findPathByName(getContext().getString(R.string.icon_inner));
            if (inner != null) {
                inner.setFillColor(color);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to update color.", e);
        }
    }

    private void applyBackground(VectorDrawableCompat.VFullPath background) {
        // Reads the background tint for the current drawable state and fills the given path with
        // it; the same method serves both the outer and the inner background paths.
        int backgroundColor = mBackgroundTint.getColorForState(getDrawableState(), 0);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        if (backgroundColor == layoutConfig.getPlayerButtonFocusedColor()) {
            background.setFillColor(layoutConfig.getPlayerButtonFocusedColor());
        } else if (backgroundColor == layoutConfig.getButtonPressedColor()) {
            background.setFillColor(layoutConfig.getButtonPressedColor());
        } else {
            background.setFillColor(backgroundColor);
        }
    }
}
