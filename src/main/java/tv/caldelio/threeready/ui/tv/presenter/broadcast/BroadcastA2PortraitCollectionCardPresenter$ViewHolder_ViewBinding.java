/*
 * Binds the six view fields of the portrait collection card's view holder to views looked up by id
 * in its inflated layout, and clears them again. The constructor runs each lookup once per holder.
 * `Utils.findRequiredViewAsType` fails at bind time if a view is missing or has the wrong class,
 * naming the field in its message. `unbind` may run only once per binding, because a second call
 * throws.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class BroadcastA2PortraitCollectionCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so `unbind` can reach the holder's fields; a null value marks the bindings as already
   * cleared.
   */
  private BroadcastA2PortraitCollectionCardPresenter.ViewHolder target;

  @UiThread
  public BroadcastA2PortraitCollectionCardPresenter$ViewHolder_ViewBinding(
      BroadcastA2PortraitCollectionCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description appears in the error raised when this id is absent from the
    // layout or is not an `ImageView`.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.portrait_card_cover, "field 'coverView'", ImageView.class);
    target.logoGradient = Utils.findRequiredViewAsType(source, R.id.portrait_card_provider_logo_gradient, "field 'logoGradient'", ImageView.class);
    target.channelLogoView = Utils.findRequiredViewAsType(source, R.id.portrait_card_provider_logo, "field 'channelLogoView'", ImageView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_content_marker, "field 'markerView'", ContentMarkerView.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.portrait_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    target.coverContainer = Utils.findRequiredViewAsType(source, R.id.portrait_cover_container, "field 'coverContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BroadcastA2PortraitCollectionCardPresenter.ViewHolder target = this.target;
    // Reading and then nulling the field makes a repeated unbind fail loudly instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the card's views once the card is no
    // longer bound.
    target.coverView = null;
    target.logoGradient = null;
    target.channelLogoView = null;
    target.markerView = null;
    target.progressIndicatorView = null;
    target.coverContainer = null;
  }
}
