/*
 * Binds the five broadcast-specific views of a BroadcastDetailsOverviewPresenter.ViewHolder to its
 * fields from the given root view, and nulls them again on unbind. The superclass handles the
 * shared base-holder fields in both steps. Unbinding is allowed once per binding.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class BroadcastDetailsOverviewPresenter$ViewHolder_ViewBinding extends FlavoredBaseDetailsOverviewPresenter$ViewHolder_ViewBinding {
  /**
   * Kept only so unbind can reach the holder; a null value marks the bindings as already cleared.
   */
  private BroadcastDetailsOverviewPresenter.ViewHolder target;

  public BroadcastDetailsOverviewPresenter$ViewHolder_ViewBinding(
      BroadcastDetailsOverviewPresenter.ViewHolder target, View source) {
    // The base holder's fields are bound first, from the same source view.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // is used in that error message.
    target.channelLogo = Utils.findRequiredViewAsType(source, R.id.details_provider_logo, "field 'channelLogo'", ImageView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.details_subtitle, "field 'subtitle'", FontTextView.class);
    target.videoQualityLabel = Utils.findRequiredViewAsType(source, R.id.details_channel_quality_label, "field 'videoQualityLabel'", FontTextView.class);
    target.subtitledOrDubbedLabel = Utils.findRequiredViewAsType(source, R.id.details_channel_subtitled_label, "field 'subtitledOrDubbedLabel'", FontTextView.class);
    target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.details_icon_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    BroadcastDetailsOverviewPresenter.ViewHolder target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelLogo = null;
    target.subtitle = null;
    target.videoQualityLabel = null;
    target.subtitledOrDubbedLabel = null;
    target.broadcastOrderedIconsContainer = null;

    // Base fields are cleared last, after this class's own fields.
    super.unbind();
  }
}
