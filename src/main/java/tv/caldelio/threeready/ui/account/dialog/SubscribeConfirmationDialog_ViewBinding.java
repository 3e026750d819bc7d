/*
 * ButterKnife binding for SubscribeConfirmationDialog: it finds vertical_grid_view in the inflated
 * view and assigns it to the dialog's field. unbind clears that field and may run once; a second
 * call throws.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class SubscribeConfirmationDialog_ViewBinding implements Unbinder {
  private SubscribeConfirmationDialog target;

  public SubscribeConfirmationDialog_ViewBinding(SubscribeConfirmationDialog target, View source) {
    this.target = target;

    // A missing view or one of another type fails here at once instead of leaving the field null.
    target.verticalGridView = Utils.findRequiredViewAsType(source, R.id.vertical_grid_view, "field 'verticalGridView'", VerticalGridView.class);
  }

  @Override
  public void unbind() {
    SubscribeConfirmationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the IllegalStateException above.
    this.target = null;

    target.verticalGridView = null;
  }
}
