/*
 * Looks up the five views that the EditorialA1 card holder needs in the inflated card view and
 * stores them in the holder's fields. The lookup fails at construction if any required id is
 * missing or has the wrong type. The binding is built once with the holder and its root view.
 * unbind then clears the holder's fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class EditorialA1CardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private EditorialA1CardPresenter.ViewHolder target;

  public EditorialA1CardPresenter$ViewHolder_ViewBinding(EditorialA1CardPresenter.ViewHolder target, View source) {
    this.target = target;

    // The container field is a plain View, so it is found without a type check, unlike the four
    // typed lookups below.
    target.editorialContainer = Utils.findRequiredView(source, R.id.editorial_container, "field 'editorialContainer'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.editorial_a1_image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.editorial_a1_title, "field 'titleView'", FontTextView.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.editorial_a1_subtitle, "field 'subTitleView'", FontTextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.editorial_a1_icon, "field 'iconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditorialA1CardPresenter.ViewHolder target = this.target;
    // A null target means unbind already ran; rejecting the call keeps the clear-out to exactly
    // one pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editorialContainer = null;
    target.imageView = null;
    target.titleView = null;
    target.subTitleView = null;
    target.iconView = null;
  }
}
