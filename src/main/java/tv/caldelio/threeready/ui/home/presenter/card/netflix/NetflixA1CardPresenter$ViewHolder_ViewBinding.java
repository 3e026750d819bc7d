/*
 * Looks up the cover ImageView in a card view and stores it on the holder, then clears that
 * reference on unbind so the holder no longer points at the view.
 */
package tv.caldelio.threeready.ui.home.presenter.card.netflix;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class NetflixA1CardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private NetflixA1CardPresenter.ViewHolder target;

  public NetflixA1CardPresenter$ViewHolder_ViewBinding(NetflixA1CardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception if the source has no view with this id, or if that view is not an
    // ImageView.
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.netflix_a1_card_cover, "field 'mCoverView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NetflixA1CardPresenter.ViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverView = null;
  }
}
