/*
 * Connects a gallery ViewHolder to its layout. The constructor looks up each child view by id in
 * the source view and stores it, cast to the expected type, in the matching holder field. unbind
 * clears those fields again. The holder's fields can only be read after this constructor has run,
 * and unbind may run only once per binding.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ContentProviderView;

@SuppressWarnings("ALL")
public class BaseGalleryOverviewPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private BaseGalleryOverviewPresenter.ViewHolder target;

  public BaseGalleryOverviewPresenter$ViewHolder_ViewBinding(
      BaseGalleryOverviewPresenter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is missing from the
    // layout or the view has another type, so these fields are never left null.
    target.providerLogo = Utils.findRequiredViewAsType(source, R.id.gallery_provider_logo, "field 'providerLogo'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.gallery_title, "field 'titleView'", FontTextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.gallery_subtitle, "field 'subtitleView'", FontTextView.class);
    target.contentMarker = Utils.findRequiredViewAsType(source, R.id.gallery_content_marker, "field 'contentMarker'", ContentMarkerView.class);
    // The content provider view is the only optional lookup. A layout without this id leaves the
    // field null, which matches its @Nullable declaration in the holder.
    target.contentProvider = Utils.findOptionalViewAsType(source, R.id.gallery_content_provider, "field 'contentProvider'", ContentProviderView.class);
    target.infoRow = Utils.findRequiredViewAsType(source, R.id.gallery_info_row, "field 'infoRow'", FontTextView.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.gallery_image_cover, "field 'coverImage'", ImageView.class);
    target.actionsGridView = Utils.findRequiredViewAsType(source, R.id.gallery_action_grid, "field 'actionsGridView'", HorizontalGridView.class);
    target.galleryContainer = Utils.findRequiredViewAsType(source, R.id.gallery_container, "field 'galleryContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    BaseGalleryOverviewPresenter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.providerLogo = null;
    target.titleView = null;
    target.subtitleView = null;
    target.contentMarker = null;
    target.contentProvider = null;
    target.infoRow = null;
    target.coverImage = null;
    target.actionsGridView = null;
    target.galleryContainer = null;
  }
}
