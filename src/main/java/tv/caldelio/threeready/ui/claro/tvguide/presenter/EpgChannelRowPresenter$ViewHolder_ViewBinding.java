/*
 * Binds and unbinds the five views of an EpgChannelRowPresenter.ViewHolder. The constructor looks
 * each view up by id in the row view and assigns it to the matching holder field. Unbind nulls all
 * five, so the holder stops referencing the row's views.
 */
package tv.caldelio.threeready.ui.claro.tvguide.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgProgramRowGridView;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class EpgChannelRowPresenter$ViewHolder_ViewBinding implements Unbinder {
  private EpgChannelRowPresenter.ViewHolder target;

  public EpgChannelRowPresenter$ViewHolder_ViewBinding(EpgChannelRowPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or, for the
    // typed lookups, when the view has another type.
    target.channelNumberTv = Utils.findRequiredViewAsType(source, R.id.channel_position, "field 'channelNumberTv'", TextView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'logoView'", ImageView.class);
    target.programGridView = Utils.findRequiredViewAsType(source, R.id.channel_program_grid, "field 'programGridView'", EpgProgramRowGridView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelName'", FontTextView.class);
    // The background field is a plain View, so this lookup does no type check.
    target.backgroundView = Utils.findRequiredView(source, R.id.epg_grid_channel_info_background, "field 'backgroundView'");
  }

  @Override
  public void unbind() {
    EpgChannelRowPresenter.ViewHolder target = this.target;
    // A repeated unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelNumberTv = null;
    target.logoView = null;
    target.programGridView = null;
    target.channelName = null;
    target.backgroundView = null;
  }
}
