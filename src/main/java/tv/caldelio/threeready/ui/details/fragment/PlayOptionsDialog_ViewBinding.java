/*
 * Binds PlayOptionsDialog's header title, action stripe and metadata grid fields to views found by
 * id in the inflated layout, and clears them again on unbind. findRequiredViewAsType fails when a
 * view is missing or has another type, so the layout must contain all three ids with the expected
 * types.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.home.view.LabeledStripeView;

public class PlayOptionsDialog_ViewBinding implements Unbinder {
  private PlayOptionsDialog target;

  @UiThread
  public PlayOptionsDialog_ViewBinding(PlayOptionsDialog target, View source) {
    this.target = target;

    target.headerTitleView = Utils.findRequiredViewAsType(source, R.id.options_header_title, "field 'headerTitleView'", FontTextView.class);
    target.stripeView = Utils.findRequiredViewAsType(source, R.id.options_action_grid, "field 'stripeView'", LabeledStripeView.class);
    target.metaDataGridView = Utils.findRequiredViewAsType(source, R.id.options_metadata_grid_view, "field 'metaDataGridView'", HorizontalGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayOptionsDialog target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitleView = null;
    target.stripeView = null;
    target.metaDataGridView = null;
  }
}
