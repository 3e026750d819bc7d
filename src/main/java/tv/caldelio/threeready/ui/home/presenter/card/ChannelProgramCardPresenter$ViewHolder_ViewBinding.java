/*
 * Binds each field of a channel program card holder to its child view, looked up by id in the
 * source view, and clears those fields again on unbind. The constructor fills all ten fields.
 * unbind nulls every field and drops the holder reference, so it works once per binding.
 */
package tv.caldelio.threeready.ui.home.presenter.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class ChannelProgramCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelProgramCardPresenter.ViewHolder target;

  public ChannelProgramCardPresenter$ViewHolder_ViewBinding(ChannelProgramCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field text names the field in that error, so a layout change fails at holder creation rather
    // than on first use.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_title, "field 'titleView'", FontTextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_details, "field 'detailView'", TextView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_cover, "field 'coverView'", ImageView.class);
    target.movieCoverView = Utils.findRequiredViewAsType(source, R.id.movie_card_cover, "field 'movieCoverView'", ImageView.class);
    target.logoGradient = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_logo_gradient, "field 'logoGradient'", ImageView.class);
    target.channelLogoView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_provider_logo, "field 'channelLogoView'", ImageView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_marker, "field 'markerView'", ContentMarkerView.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.landscape_a1_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    // labelView is declared as a plain View, so it is looked up without a type check.
    target.labelView = Utils.findRequiredView(source, R.id.landscape_a1_card_label, "field 'labelView'");
    target.coverContainer = Utils.findRequiredViewAsType(source, R.id.landscape_card_container, "field 'coverContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ChannelProgramCardPresenter.ViewHolder target = this.target;
    // A second unbind reaches here with target already null and throws, because the first call
    // cleared it below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.detailView = null;
    target.coverView = null;
    target.movieCoverView = null;
    target.logoGradient = null;
    target.channelLogoView = null;
    target.markerView = null;
    target.progressIndicatorView = null;
    target.labelView = null;
    target.coverContainer = null;
  }
}
