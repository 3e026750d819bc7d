/*
 * Binds the thirteen view fields of ContentA1LandscapeCardPresenter.ViewHolder to views found by
 * id under a root view, and clears them again. The constructor looks up every field at once, so
 * each one must be present in the inflated layout. unbind then nulls the same fields and may run
 * only once for each binding.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ContentProviderView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class ContentA1LandscapeCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private ContentA1LandscapeCardPresenter.ViewHolder target;

  public ContentA1LandscapeCardPresenter$ViewHolder_ViewBinding(
      ContentA1LandscapeCardPresenter.ViewHolder target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the quoted field if the id is missing under
    // source or the view is not of the given class. A layout lacking any of these ids therefore
    // cannot produce a holder.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_cover, "field 'coverView'", ImageView.class);
    target.movieCoverView = Utils.findRequiredViewAsType(source, R.id.movie_card_cover, "field 'movieCoverView'", ImageView.class);
    target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_provider_logo, "field 'providerLogoView'", ImageView.class);
    // logoGradient, playButtonView and labelView are fetched as plain View with no class check, so
    // any view class in the layout works for them.
    target.logoGradient = Utils.findRequiredView(source, R.id.landscape_a1_card_logo_gradient, "field 'logoGradient'");
    target.playButtonView = Utils.findRequiredView(source, R.id.landscape_a1_card_play_button_view, "field 'playButtonView'");
    target.markerView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_marker, "field 'markerView'", ContentMarkerView.class);
    target.contentProviderView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_content_provider, "field 'contentProviderView'", ContentProviderView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_title, "field 'titleView'", FontTextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_details, "field 'detailView'", FontTextView.class);
    target.labelView = Utils.findRequiredView(source, R.id.landscape_a1_card_label, "field 'labelView'");
    target.orderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_icon_container, "field 'orderedIconsContainer'", VodOrderedIconsContainer.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    target.coverContainer = Utils.findRequiredViewAsType(source, R.id.landscape_card_container, "field 'coverContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContentA1LandscapeCardPresenter.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the check above trips on any later call.
    this.target = null;

    // Nulling each field drops the view references held by the holder, so every holder getter
    // returns null after this.
    target.coverView = null;
    target.movieCoverView = null;
    target.providerLogoView = null;
    target.logoGradient = null;
    target.playButtonView = null;
    target.markerView = null;
    target.contentProviderView = null;
    target.titleView = null;
    target.detailView = null;
    target.labelView = null;
    target.orderedIconsContainer = null;
    target.progressIndicatorView = null;
    target.coverContainer = null;
  }
}
