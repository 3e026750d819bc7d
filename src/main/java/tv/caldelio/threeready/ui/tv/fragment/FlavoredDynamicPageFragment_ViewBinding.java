/*
 * Connects FlavoredDynamicPageFragment to its layout: the constructor runs the base bindings, then
 * sets the provider logo view. unbind clears that reference before clearing the base ones. A
 * binding can be cleared only once.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BaseModularPageMenuFragment_ViewBinding;

/**
 * View binding of {@link FlavoredDynamicPageFragment}.
 */
public class FlavoredDynamicPageFragment_ViewBinding extends BaseModularPageMenuFragment_ViewBinding {

    /**
     * Holds the fragment until unbind; null means the bindings are already cleared.
     */
    private FlavoredDynamicPageFragment target;

    public FlavoredDynamicPageFragment_ViewBinding(FlavoredDynamicPageFragment target, View source) {
        super(target, source);

        this.target = target;

        // Fails if the layout has no dynamic_page_logo view of type ImageView.
        target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.dynamic_page_logo, "field 'providerLogoView'", ImageView.class);
    }

    @Override
    public void unbind() {
        FlavoredDynamicPageFragment target = this.target;
        // A second unbind call throws instead of silently clearing again.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.providerLogoView = null;

        super.unbind();
    }
}
