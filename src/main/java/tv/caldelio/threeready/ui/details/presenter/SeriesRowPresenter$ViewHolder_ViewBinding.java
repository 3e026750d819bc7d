/*
 * Binds the season label, season grid and episode grid fields of a SeriesRowPresenter.ViewHolder
 * to views looked up by id under the source view, then clears them on unbind. Each lookup throws
 * when the view is absent or has a different type, so the inflated layout must contain all three
 * ids.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class SeriesRowPresenter$ViewHolder_ViewBinding implements Unbinder {
  private SeriesRowPresenter.ViewHolder target;

  public SeriesRowPresenter$ViewHolder_ViewBinding(SeriesRowPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.seasonLabelView = Utils.findRequiredViewAsType(source, R.id.season_label, "field 'seasonLabelView'", FontTextView.class);
    target.seasonGridView = Utils.findRequiredViewAsType(source, R.id.season_grid, "field 'seasonGridView'", HorizontalGridView.class);
    target.episodeGridView = Utils.findRequiredViewAsType(source, R.id.episode_grid, "field 'episodeGridView'", HorizontalGridView.class);
  }

  @Override
  public void unbind() {
    SeriesRowPresenter.ViewHolder target = this.target;
    // A second unbind throws here, because the first call clears target before it nulls the view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seasonLabelView = null;
    target.seasonGridView = null;
    target.episodeGridView = null;
  }
}
