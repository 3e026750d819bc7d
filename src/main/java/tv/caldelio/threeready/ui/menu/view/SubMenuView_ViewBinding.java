/*
 * Extends the base menu binding for the sub-menu view. The superclass constructor binds the item
 * grid first, then the title, the background and the back button are looked up by id as required
 * views. unbind nulls these three fields and then delegates, so the grid is cleared too. A second
 * unbind call throws IllegalStateException because the target reference is already null.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class SubMenuView_ViewBinding extends BaseMenuView_ViewBinding {
  private SubMenuView target;

  public SubMenuView_ViewBinding(SubMenuView target, View source) {
    super(target, source);

    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.sub_menu_title, "field 'titleView'", FontTextView.class);
    target.backgroundView = Utils.findRequiredView(source, R.id.sub_menu_background, "field 'backgroundView'");
    target.backView = Utils.findRequiredViewAsType(source, R.id.sub_menu_navigation_back, "field 'backView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubMenuView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.backgroundView = null;
    target.backView = null;

    super.unbind();
  }
}
