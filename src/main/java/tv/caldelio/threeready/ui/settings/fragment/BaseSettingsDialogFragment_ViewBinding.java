/*
 * Copies the three shared settings views from an inflated layout into the fragment's fields when
 * constructed, and sets them back to null on unbind. The fragment must not use those fields after
 * unbind, and unbind may run only once per binder.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class BaseSettingsDialogFragment_ViewBinding implements Unbinder {
  private BaseSettingsDialogFragment target;

  public BaseSettingsDialogFragment_ViewBinding(BaseSettingsDialogFragment target, View source) {
    this.target = target;

    // rightFrame is used only as a plain View, so it is fetched without a type check, unlike the
    // grid and the title.
    target.rightFrame = Utils.findRequiredView(source, R.id.settings_right_frame, "field 'rightFrame'");
    target.verticalGridView = Utils.findRequiredViewAsType(source, R.id.settings_vertical_grid_view, "field 'verticalGridView'", VerticalGridView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.settings_title, "field 'titleView'", FontTextView.class);
  }

  @Override
  public void unbind() {
    BaseSettingsDialogFragment target = this.target;
    // The stored target is nulled before the fields are cleared, so a second unbind fails here
    // instead of clearing them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightFrame = null;
    target.verticalGridView = null;
    target.titleView = null;
  }
}
