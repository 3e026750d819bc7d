/*
 * Extends the base menu binding for the main menu view. The superclass constructor binds the item
 * grid, then the logo, the background and the three icon views are looked up by id as required
 * views. unbind clears this class's fields before it delegates to the superclass, so both sets of
 * bindings are released.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class FlavoredMainMenuView_ViewBinding extends BaseMenuView_ViewBinding {
  private FlavoredMainMenuView target;

  public FlavoredMainMenuView_ViewBinding(FlavoredMainMenuView target, View source) {
    super(target, source);

    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.menu_logo, "field 'logo'", ImageView.class);
    target.searchIconView = Utils.findRequiredViewAsType(source, R.id.main_menu_search, "field 'searchIconView'", MenuItemImageView.class);
    target.myAccountIconView = Utils.findRequiredViewAsType(source, R.id.main_menu_my_account, "field 'myAccountIconView'", MenuItemImageView.class);
    target.backgroundView = Utils.findRequiredView(source, R.id.background, "field 'backgroundView'");
    target.epgIconView = Utils.findRequiredViewAsType(source, R.id.main_menu_epg, "field 'epgIconView'", MenuItemImageView.class);
  }

  @Override
  public void unbind() {
    FlavoredMainMenuView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is nulled before the fields are cleared, so a second unbind call fails at the
    // check above with IllegalStateException.
    this.target = null;

    target.logo = null;
    target.searchIconView = null;
    target.myAccountIconView = null;
    target.backgroundView = null;
    target.epgIconView = null;

    super.unbind();
  }
}
