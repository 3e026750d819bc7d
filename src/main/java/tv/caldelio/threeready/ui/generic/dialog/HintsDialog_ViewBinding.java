/*
 * Binds the next button, previous button and background image of HintsDialog to its fields, and
 * routes clicks on the two buttons to onNextClick and onPreviousClick through debouncing
 * listeners. The constructor does all the binding; unbind clears the fields and listeners and can
 * be called only once.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class HintsDialog_ViewBinding implements Unbinder {
  private HintsDialog target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view10d1;

  private View view1163;

  public HintsDialog_ViewBinding(final HintsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that includes the description string if the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onNextClick'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", TextView.class);
    view10d1 = view;
    // A debouncing listener ignores repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.previous_btn, "field 'mPreviousBtn' and method 'onPreviousClick'");
    target.mPreviousBtn = Utils.castView(view, R.id.previous_btn, "field 'mPreviousBtn'", TextView.class);
    view1163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClick(p0);
      }
    });
    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'mBgImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    HintsDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextBtn = null;
    target.mPreviousBtn = null;
    target.mBgImg = null;

    view10d1.setOnClickListener(null);
    view10d1 = null;
    view1163.setOnClickListener(null);
    view1163 = null;
  }
}
