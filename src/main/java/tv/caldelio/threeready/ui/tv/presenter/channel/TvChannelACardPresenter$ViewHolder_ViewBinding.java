/*
 * Fills the ViewHolder's logo, logo-text and background fields by id from the card view.
 * ButterKnife's required lookup fails if a view is missing or has the wrong type. unbind() nulls
 * all three fields and drops the target.
 */
package tv.caldelio.threeready.ui.tv.presenter.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class TvChannelACardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private TvChannelACardPresenter.ViewHolder target;

  public TvChannelACardPresenter$ViewHolder_ViewBinding(TvChannelACardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.channelLogo = Utils.findRequiredViewAsType(source, R.id.channel_a_card_logo, "field 'channelLogo'", ImageView.class);
    target.channelLogoText = Utils.findRequiredViewAsType(source, R.id.channel_a_card_logo_tv, "field 'channelLogoText'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
  }

  @Override
  public void unbind() {
    TvChannelACardPresenter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelLogo = null;
    target.channelLogoText = null;
    target.background = null;
  }
}
