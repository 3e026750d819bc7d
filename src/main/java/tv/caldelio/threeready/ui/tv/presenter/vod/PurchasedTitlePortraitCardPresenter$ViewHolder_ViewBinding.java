/*
 * Binds the view fields of PurchasedTitlePortraitCardPresenter.ViewHolder to children of a
 * portrait card layout by resource id, and clears them again on unbind. The constructor looks each
 * view up under source. Every lookup except the cover container is required, so a missing id or a
 * view of the wrong type throws while the holder is being built. The cover container may be absent
 * and then stays null. unbind may run only once, because it clears target and a second call throws
 * IllegalStateException.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class PurchasedTitlePortraitCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set by the constructor, and null means the bindings were
   * already cleared.
   */
  private PurchasedTitlePortraitCardPresenter.ViewHolder target;

  public PurchasedTitlePortraitCardPresenter$ViewHolder_ViewBinding(
      PurchasedTitlePortraitCardPresenter.ViewHolder target, View source) {
    this.target = target;

    target.coverView = Utils.findRequiredViewAsType(source, R.id.portrait_card_cover, "field 'coverView'", ImageView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_content_marker, "field 'markerView'", ContentMarkerView.class);
    target.orderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.portrait_card_icon_container, "field 'orderedIconsContainer'", VodOrderedIconsContainer.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.portrait_card_title, "field 'titleView'", FontTextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.portrait_card_description, "field 'descriptionView'", FontTextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.portrait_card_detail, "field 'detailView'", FontTextView.class);
    target.detailContainerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_detail_container, "field 'detailContainerView'", ViewGroup.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.portrait_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.cardBackground = Utils.findRequiredView(source, R.id.portrait_card_background, "field 'cardBackground'");
    // An optional lookup, so a layout without this id leaves coverContainer null instead of
    // failing. Callers of getCoverContainer must therefore allow for null.
    target.coverContainer = Utils.findOptionalViewAsType(source, R.id.portrait_cover_container, "field 'coverContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PurchasedTitlePortraitCardPresenter.ViewHolder target = this.target;
    // The guard makes a repeated unbind fail loudly instead of silently clearing an already
    // cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so the binding holds no reference to the
    // holder afterwards.
    this.target = null;

    target.coverView = null;
    target.markerView = null;
    target.orderedIconsContainer = null;
    target.titleView = null;
    target.descriptionView = null;
    target.detailView = null;
    target.detailContainerView = null;
    target.progressIndicatorView = null;
    target.cardBackground = null;
    target.coverContainer = null;
  }
}
