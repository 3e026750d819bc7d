/*
 * Binds and unbinds the two views of a DatePickerAdapter.ViewHolder. The constructor looks up the
 * checkmark image and the date text by id in the item view and stores them on the holder. Unbind
 * clears them again.
 */
package tv.caldelio.threeready.ui.claro.tvguide.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class DatePickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DatePickerAdapter.ViewHolder target;

  public DatePickerAdapter$ViewHolder_ViewBinding(DatePickerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.check = Utils.findRequiredViewAsType(source, R.id.date_item_image, "field 'check'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date_item_date, "field 'date'", FontTextView.class);
  }

  @Override
  public void unbind() {
    DatePickerAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check = null;
    target.date = null;
  }
}
