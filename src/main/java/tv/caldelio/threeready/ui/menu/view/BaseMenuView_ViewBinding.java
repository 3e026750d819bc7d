/*
 * Binds the menu item grid of a BaseMenuView from the inflated source view by its id, and clears
 * that field on unbind. Only one unbind call is allowed, because the first call nulls the target
 * reference and any later call throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class BaseMenuView_ViewBinding implements Unbinder {
  private BaseMenuView target;

  public BaseMenuView_ViewBinding(BaseMenuView target, View source) {
    this.target = target;

    target.menuView = Utils.findRequiredViewAsType(source, R.id.menu_item_list, "field 'menuView'", HorizontalGridView.class);
  }

  @Override
  public void unbind() {
    BaseMenuView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuView = null;
  }
}
