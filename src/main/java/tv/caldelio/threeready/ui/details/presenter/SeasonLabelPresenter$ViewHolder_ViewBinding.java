/*
 * Binds the season label holder's title text and selector line from the inflated layout and nulls
 * both on unbind.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.menu.view.MenuSelectorLineView;

public class SeasonLabelPresenter$ViewHolder_ViewBinding implements Unbinder {
  private SeasonLabelPresenter.ViewHolder target;

  public SeasonLabelPresenter$ViewHolder_ViewBinding(SeasonLabelPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup resolves an id inside source and fails with an error naming the quoted field if
    // the view is absent or of another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.season_label_title, "field 'titleView'", TextView.class);
    target.menuSelectorLineView = Utils.findRequiredViewAsType(source, R.id.season_label_selector_line, "field 'menuSelectorLineView'", MenuSelectorLineView.class);
  }

  @Override
  public void unbind() {
    SeasonLabelPresenter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.menuSelectorLineView = null;
  }
}
