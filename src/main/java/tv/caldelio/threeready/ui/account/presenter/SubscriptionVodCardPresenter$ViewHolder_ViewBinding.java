/*
 * Binds the VOD card holder's cover image and container from its inflated view and clears them on
 * unbind. unbind nulls its own target reference first, so each binding can be released only once.
 */
package tv.caldelio.threeready.ui.account.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class SubscriptionVodCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private SubscriptionVodCardPresenter.ViewHolder target;

  public SubscriptionVodCardPresenter$ViewHolder_ViewBinding(SubscriptionVodCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another class.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.portrait_card_cover, "field 'coverView'", ImageView.class);
    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.portrait_card_container, "field 'cardContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SubscriptionVodCardPresenter.ViewHolder target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
    target.cardContainer = null;
  }
}
