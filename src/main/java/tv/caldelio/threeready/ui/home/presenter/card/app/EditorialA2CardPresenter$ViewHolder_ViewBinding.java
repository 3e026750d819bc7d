/*
 * Looks up the four views that the EditorialA2 card holder needs in the inflated card view and
 * assigns them to its fields. It fails at construction if an id is missing or has the wrong type;
 * the container is checked as a RelativeLayout. unbind clears the fields and drops the target
 * once, and a repeated call throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class EditorialA2CardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private EditorialA2CardPresenter.ViewHolder target;

  public EditorialA2CardPresenter$ViewHolder_ViewBinding(EditorialA2CardPresenter.ViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.editorial_a2_container, "field 'container'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.editorial_a2_image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.editorial_a2_title, "field 'titleView'", FontTextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.editorial_a2_icon, "field 'iconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditorialA2CardPresenter.ViewHolder target = this.target;
    // A null target means the bindings were already cleared, so the call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.imageView = null;
    target.titleView = null;
    target.iconView = null;
  }
}
