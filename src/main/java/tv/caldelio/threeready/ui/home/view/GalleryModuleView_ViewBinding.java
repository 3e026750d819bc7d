/*
 * Finds both grids by id in the source view and assigns them to the target's fields. The lookup
 * throws if either view is missing or has the wrong type. unbind nulls the fields.
 */
package tv.caldelio.threeready.ui.home.view;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class GalleryModuleView_ViewBinding implements Unbinder {
  private GalleryModuleView target;

  public GalleryModuleView_ViewBinding(GalleryModuleView target, View source) {
    this.target = target;

    target.mOverviewGrid = Utils.findRequiredViewAsType(source, R.id.overview_grid_view, "field 'mOverviewGrid'", HorizontalGridView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.stripe_module_grid_view, "field 'mGridView'", StripeView.class);
  }

  @Override
  public void unbind() {
    GalleryModuleView target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverviewGrid = null;
    target.mGridView = null;
  }
}
