/*
 * Binds the card container and logo views of a play option card holder and clears them again on
 * unbind; a missing view or one of the wrong type fails at construction.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class VodPlayOptionsCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private VodPlayOptionsCardPresenter.ViewHolder target;

  public VodPlayOptionsCardPresenter$ViewHolder_ViewBinding(
      VodPlayOptionsCardPresenter.ViewHolder target, View source) {
    this.target = target;

    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", RelativeLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
  }

  @Override
  public void unbind() {
    VodPlayOptionsCardPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled before the fields are cleared, a second unbind call throws at the
    // check above.
    this.target = null;

    target.cardContainer = null;
    target.logo = null;
  }
}
