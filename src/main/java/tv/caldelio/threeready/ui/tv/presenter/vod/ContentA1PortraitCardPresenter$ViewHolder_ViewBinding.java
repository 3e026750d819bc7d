/*
 * Binds the sixteen view fields of ContentA1PortraitCardPresenter.ViewHolder to views under a root
 * view and clears them on unbind. Fourteen lookups are required and fail if the id is absent.
 * titleGradientView and coverContainer are optional and stay null when the inflated layout lacks
 * them. unbind may run only once for each binding.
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
import tv.caldelio.threeready.ui.tv.view.ContentProviderView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class ContentA1PortraitCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which marks the binding as cleared.
   */
  private ContentA1PortraitCardPresenter.ViewHolder target;

  public ContentA1PortraitCardPresenter$ViewHolder_ViewBinding(
      ContentA1PortraitCardPresenter.ViewHolder target, View source) {
    this.target = target;

    // A required lookup throws with the quoted field name in its message if the id is missing or
    // the view has the wrong class.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.portrait_card_cover, "field 'coverView'", ImageView.class);
    target.playButtonView = Utils.findRequiredViewAsType(source, R.id.portrait_card_play_button, "field 'playButtonView'", ImageView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_content_marker, "field 'markerView'", ContentMarkerView.class);
    target.contentProviderView = Utils.findRequiredViewAsType(source, R.id.portrait_card_content_provider, "field 'contentProviderView'", ContentProviderView.class);
    target.orderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.portrait_card_icon_container, "field 'orderedIconsContainer'", VodOrderedIconsContainer.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.portrait_card_title, "field 'titleView'", FontTextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.portrait_card_subtitle, "field 'subtitleView'", FontTextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.portrait_card_description, "field 'descriptionView'", FontTextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.portrait_card_price, "field 'priceView'", FontTextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.portrait_card_detail, "field 'detailView'", FontTextView.class);
    // Typed as ViewGroup, so any container class in the layout passes the type check.
    target.detailContainerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_detail_container, "field 'detailContainerView'", ViewGroup.class);
    target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.portrait_card_provider_logo, "field 'providerLogoView'", ImageView.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.portrait_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    // cardBackground is taken as a plain View with no class check.
    target.cardBackground = Utils.findRequiredView(source, R.id.portrait_card_background, "field 'cardBackground'");
    // An optional lookup returns null for a missing id instead of throwing, which matches the
    // @Nullable marks on these two holder fields. A view that is present but has the wrong class
    // still fails.
    target.titleGradientView = Utils.findOptionalViewAsType(source, R.id.title_gradient, "field 'titleGradientView'", ImageView.class);
    target.coverContainer = Utils.findOptionalViewAsType(source, R.id.portrait_cover_container, "field 'coverContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContentA1PortraitCardPresenter.ViewHolder target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the check above.
    this.target = null;

    // After this every holder getter, the optional ones included, returns null.
    target.coverView = null;
    target.playButtonView = null;
    target.markerView = null;
    target.contentProviderView = null;
    target.orderedIconsContainer = null;
    target.titleView = null;
    target.subtitleView = null;
    target.descriptionView = null;
    target.priceView = null;
    target.detailView = null;
    target.detailContainerView = null;
    target.providerLogoView = null;
    target.progressIndicatorView = null;
    target.cardBackground = null;
    target.titleGradientView = null;
    target.coverContainer = null;
  }
}
