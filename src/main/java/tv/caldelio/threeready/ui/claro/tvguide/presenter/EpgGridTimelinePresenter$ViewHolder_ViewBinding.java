/*
 * Looks up the timeline holder's required text view by id and assigns it through ButterKnife's
 * Unbinder. The constructor fills in the field, and unbind clears it and releases the holder.
 */
package tv.caldelio.threeready.ui.claro.tvguide.presenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class EpgGridTimelinePresenter$ViewHolder_ViewBinding implements Unbinder {
  private EpgGridTimelinePresenter.ViewHolder target;

  @UiThread
  public EpgGridTimelinePresenter$ViewHolder_ViewBinding(EpgGridTimelinePresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.timeText = Utils.findRequiredViewAsType(source, R.id.timeline_text, "field 'timeText'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpgGridTimelinePresenter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeText = null;
  }
}
