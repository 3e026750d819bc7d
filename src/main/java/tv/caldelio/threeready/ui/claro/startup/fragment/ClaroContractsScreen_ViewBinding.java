/*
 * Binds a ClaroContractsScreen to its layout by looking up the title, body, contract grid and
 * spinner by id and assigning them to its fields. unbind nulls the same four fields and drops the
 * screen reference.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ClaroContractsScreen_ViewBinding implements Unbinder {
  private ClaroContractsScreen target;

  public ClaroContractsScreen_ViewBinding(ClaroContractsScreen target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.contracts_title, "field 'title'", FontTextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.contracts_body, "field 'body'", FontTextView.class);
    target.contracListGrid = Utils.findRequiredViewAsType(source, R.id.contract_list, "field 'contracListGrid'", HorizontalGridView.class);
    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the message names the field.
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loading_spinner, "field 'loadingSpinner'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ClaroContractsScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.body = null;
    target.contracListGrid = null;
    target.loadingSpinner = null;
  }
}
