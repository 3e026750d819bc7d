/*
 * Looks up the required fragment overlay container by id in the source view, assigns it to the
 * navigator's field, and clears that field again on unbind.
 */
package tv.caldelio.threeready.ui.generic.navigation;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class FlavoredNavigator_ViewBinding implements Unbinder {
  private FlavoredNavigator target;

  public FlavoredNavigator_ViewBinding(FlavoredNavigator target, View source) {
    this.target = target;

    target.fragmentOverlay = Utils.findRequiredViewAsType(source, R.id.fragment_overlay, "field 'fragmentOverlay'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    FlavoredNavigator target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentOverlay = null;
  }
}
