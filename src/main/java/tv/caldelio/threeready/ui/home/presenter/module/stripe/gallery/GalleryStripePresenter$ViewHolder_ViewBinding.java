/*
 * Binds the holder's gallery stripe view field to the view with the gallery stripe presenter id
 * inside the given source view, and sets that field back to null on unbind so the holder no longer
 * references the view.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.GalleryModuleView;

public class GalleryStripePresenter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryStripePresenter.ViewHolder target;

  @UiThread
  public GalleryStripePresenter$ViewHolder_ViewBinding(GalleryStripePresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.mGalleryStripeView = Utils.findRequiredViewAsType(source, R.id.gallery_stripe_presenter_view, "field 'mGalleryStripeView'", GalleryModuleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryStripePresenter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGalleryStripeView = null;
  }
}
