/*
 * Connects the fields of a series card view holder to the views inside its inflated layout, and
 * later detaches them. The constructor looks up each view by ID and assigns it straight to the
 * holder's fields, which lets it set the holder's package-private fields from the same package;
 * unbind clears them again.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class BaseSeriesCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private BaseSeriesCardPresenter.ViewHolder target;

  public BaseSeriesCardPresenter$ViewHolder_ViewBinding(BaseSeriesCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the ID is absent from the layout or the view has another type, so
    // any layout used with this holder must contain all seven views.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_title, "field 'titleView'", FontTextView.class);
    target.detailsView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_details, "field 'detailsView'", FontTextView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_cover, "field 'coverView'", ImageView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_marker, "field 'markerView'", ContentMarkerView.class);
    target.labelView = Utils.findRequiredView(source, R.id.landscape_a1_card_label, "field 'labelView'");
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    target.coverContainer = Utils.findRequiredViewAsType(source, R.id.landscape_card_container, "field 'coverContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BaseSeriesCardPresenter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.detailsView = null;
    target.coverView = null;
    target.markerView = null;
    target.labelView = null;
    target.progressIndicatorView = null;
    target.coverContainer = null;
  }
}
