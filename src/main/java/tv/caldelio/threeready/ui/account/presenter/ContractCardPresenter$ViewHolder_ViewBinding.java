/*
 * Binds the contract card holder's text and container views from its inflated view, then clears
 * them on unbind. The constructor fills the holder's fields in place. unbind nulls its own target
 * reference before clearing those fields, so each binding can be released only once.
 */
package tv.caldelio.threeready.ui.account.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class ContractCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private ContractCardPresenter.ViewHolder target;

  public ContractCardPresenter$ViewHolder_ViewBinding(ContractCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the view or the view isn't of the given class,
    // so the layout must contain both ids.
    target.contractDetails = Utils.findRequiredViewAsType(source, R.id.contract_details, "field 'contractDetails'", TextView.class);
    target.contractCardContainer = Utils.findRequiredViewAsType(source, R.id.contract_card_container, "field 'contractCardContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContractCardPresenter.ViewHolder target = this.target;
    // A second call throws instead of silently clearing fields that may belong to a newer binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contractDetails = null;
    target.contractCardContainer = null;
  }
}
