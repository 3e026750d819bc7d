/*
 * Fills the view fields of the A2 portrait collection card holder from an inflated card view, and
 * clears them again on unbind. The constructor looks up each field by its view id; required
 * lookups fail at once if the view is missing, while optional ones may leave the field null. After
 * unbind the holder keeps no view references, and a second unbind is rejected.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ContentProviderView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class ContentItemA2PortraitCollectionCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are bound; set to null on unbind, which marks the bindings as cleared.
   */
  private ContentItemA2PortraitCollectionCardPresenter.ViewHolder target;

  public ContentItemA2PortraitCollectionCardPresenter$ViewHolder_ViewBinding(ContentItemA2PortraitCollectionCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // A required lookup throws if the id is absent under source or the view has another type; the
    // quoted field name appears in that error.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.portrait_card_cover, "field 'coverView'", ImageView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_content_marker, "field 'markerView'", ContentMarkerView.class);
    // An optional lookup leaves the field null when the layout has no such view, which matches the
    // holder's @Nullable field.
    target.contentProviderView = Utils.findOptionalViewAsType(source, R.id.portrait_card_content_provider, "field 'contentProviderView'", ContentProviderView.class);
    target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.portrait_card_provider_logo, "field 'providerLogoView'", ImageView.class);
    // Bound as a plain View, so no type cast is applied.
    target.playButtonView = Utils.findRequiredView(source, R.id.portrait_card_play_button, "field 'playButtonView'");
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.portrait_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    target.coverContainer = Utils.findOptionalViewAsType(source, R.id.portrait_cover_container, "field 'coverContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContentItemA2PortraitCollectionCardPresenter.ViewHolder target = this.target;
    // Calling unbind twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the card's views.
    target.coverView = null;
    target.markerView = null;
    target.contentProviderView = null;
    target.providerLogoView = null;
    target.playButtonView = null;
    target.progressIndicatorView = null;
    target.coverContainer = null;
  }
}
