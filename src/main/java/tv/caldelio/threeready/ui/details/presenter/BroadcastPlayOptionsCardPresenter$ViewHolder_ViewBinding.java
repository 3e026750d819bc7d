/*
 * Wires the channel card view holder's view fields to views found by id in the inflated card
 * layout, and clears them again on unbind. Every lookup is required, so a layout without one of
 * these ids fails at binding time with an error that names the field. The holder reference is kept
 * until unbind, and unbind may run only once.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class BroadcastPlayOptionsCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are assigned here; it becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  private BroadcastPlayOptionsCardPresenter.ViewHolder target;

  @UiThread
  public BroadcastPlayOptionsCardPresenter$ViewHolder_ViewBinding(
      BroadcastPlayOptionsCardPresenter.ViewHolder target, View source) {
    this.target = target;

    target.channelNumber = Utils.findRequiredViewAsType(source, R.id.channel_number, "field 'channelNumber'", FontTextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.channelLogoText = Utils.findRequiredViewAsType(source, R.id.channel_logo_text, "field 'channelLogoText'", FontTextView.class);
    target.topRightIcon = Utils.findRequiredViewAsType(source, R.id.top_right_icon, "field 'topRightIcon'", ImageView.class);
    // cardFrame is looked up without a type check because the holder declares it as a plain View.
    target.cardFrame = Utils.findRequiredView(source, R.id.card_frame, "field 'cardFrame'");
    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastPlayOptionsCardPresenter.ViewHolder target = this.target;
    // A repeated unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelNumber = null;
    target.logo = null;
    target.channelLogoText = null;
    target.topRightIcon = null;
    target.cardFrame = null;
    target.cardContainer = null;
  }
}
