/*
 * Binds the app card holder's cover image and container by id from the source view and clears both
 * fields on unbind. unbind drops the holder reference and throws if called again.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class AppA1CardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private AppA1CardPresenter.ViewHolder target;

  public AppA1CardPresenter$ViewHolder_ViewBinding(AppA1CardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.app_a1_card_cover, "field 'mCoverView'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.app_card_container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AppA1CardPresenter.ViewHolder target = this.target;
    // A repeated unbind throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverView = null;
    target.container = null;
  }
}
