/*
 * Butter Knife binding for the collection view holder. The constructor looks up the view with the
 * required id inside the inflated source view and stores it on the holder. unbind clears that
 * field and releases the holder.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.generic;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.CollectionView;

public class CollectionModulePresenter$ViewHolder_ViewBinding implements Unbinder {
  private CollectionModulePresenter.ViewHolder target;

  public CollectionModulePresenter$ViewHolder_ViewBinding(CollectionModulePresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.collectionView = Utils.findRequiredViewAsType(source, R.id.custom_collection_presenter_view, "field 'collectionView'", CollectionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionModulePresenter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionView = null;
  }
}
