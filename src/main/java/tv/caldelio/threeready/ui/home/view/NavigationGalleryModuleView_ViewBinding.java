/*
 * Copies the gallery module's two background image views and its step indicator from the inflated
 * view tree into the target's fields, after the parent binding has bound the inherited ones, and
 * on unbind clears them before handing off to the parent.
 */
package tv.caldelio.threeready.ui.home.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class NavigationGalleryModuleView_ViewBinding extends GalleryModuleView_ViewBinding {
    private NavigationGalleryModuleView target;

    public NavigationGalleryModuleView_ViewBinding(NavigationGalleryModuleView target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails at once if the id is absent or the view has another type; the quoted
        // text names the field in that error.
        target.bg1 = Utils.findRequiredViewAsType(source, R.id.gallery_background1, "field 'bg1'", ImageView.class);
        target.bg2 = Utils.findRequiredViewAsType(source, R.id.gallery_background2, "field 'bg2'", ImageView.class);
        target.stepViewer = Utils.findRequiredViewAsType(source, R.id.step_viewer, "field 'stepViewer'", NavigationGalleryStepsView.class);
    }

    @Override
    public void unbind() {
        NavigationGalleryModuleView target = this.target;
        if (target == null) {
            // A second unbind call ends here, because the first one already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.bg1 = null;
            target.bg2 = null;
            target.stepViewer = null;
            super.unbind();
        }
    }
}
