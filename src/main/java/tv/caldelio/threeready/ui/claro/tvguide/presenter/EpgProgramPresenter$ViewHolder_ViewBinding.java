/*
 * Looks up the program card holder's broadcast container and title view by id and assigns them
 * through ButterKnife's Unbinder. The constructor fills in both fields, and unbind nulls them and
 * drops the holder reference.
 */
package tv.caldelio.threeready.ui.claro.tvguide.presenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgProgramView;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class EpgProgramPresenter$ViewHolder_ViewBinding implements Unbinder {
  private EpgProgramPresenter.ViewHolder target;

  @UiThread
  public EpgProgramPresenter$ViewHolder_ViewBinding(EpgProgramPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view is not of
    // the requested type.
    target.programView = Utils.findRequiredViewAsType(source, R.id.broadcast_container, "field 'programView'", EpgProgramView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.program_guide_item_title, "field 'titleView'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpgProgramPresenter.ViewHolder target = this.target;
    // Once target is null, any further unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.programView = null;
    target.titleView = null;
  }
}
