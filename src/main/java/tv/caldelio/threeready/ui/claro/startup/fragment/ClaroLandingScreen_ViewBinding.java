/*
 * Binds the two buttons that the landing screen adds, on top of the parent binding, and clears
 * them again on unbind.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ClaroLandingScreen_ViewBinding extends ClaroFlavoredLandingScreen_ViewBinding {

    private ClaroLandingScreen target;

    public ClaroLandingScreen_ViewBinding(ClaroLandingScreen target, View source) {
        // The parent binding runs first and fills the inherited views before the two extra buttons
        // are looked up.
        super(target, source);

        this.target = target;
        target.landing_first_button = Utils.findRequiredViewAsType(source,
                R.id.landing_first_button, "field 'landing_first_button'",
                FontTextView.class);
        target.exploreButton = Utils.findRequiredViewAsType(source,
                R.id.explore_button,"field 'exploreButton'",
                FontTextView.class);
    }

    @Override
    public void unbind() {
        ClaroLandingScreen target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.landing_first_button = null;
        target.exploreButton = null;
        // This class's own fields are cleared first; the parent then clears the views it bound.
        super.unbind();
    }
}
