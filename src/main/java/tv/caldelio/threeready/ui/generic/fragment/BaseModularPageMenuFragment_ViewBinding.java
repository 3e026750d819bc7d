/*
 * Extends the base page binding with the required sub-menu view; unbind clears that field and then
 * lets the parent clear its own.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.menu.view.SubMenuView;

public class BaseModularPageMenuFragment_ViewBinding extends BaseModularPageFragment_ViewBinding {
  private BaseModularPageMenuFragment target;

  public BaseModularPageMenuFragment_ViewBinding(BaseModularPageMenuFragment target, View source) {
    super(target, source);

    this.target = target;

    target.subMenuView = Utils.findRequiredViewAsType(source, R.id.sub_menu, "field 'subMenuView'", SubMenuView.class);
  }

  @Override
  public void unbind() {
    BaseModularPageMenuFragment target = this.target;
    // Each level has its own guard, and this level's target is cleared before the parent's unbind
    // runs its check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subMenuView = null;

    super.unbind();
  }
}
