/*
 * Wires ButtonViewHolder's four view fields to their views in the item layout, throwing if any id
 * is missing or has another type. unbind clears those fields again.
 */
package tv.caldelio.threeready.ui.generic.adapter.detailActions.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class ButtonViewHolder_ViewBinding implements Unbinder {
  private ButtonViewHolder target;

  public ButtonViewHolder_ViewBinding(ButtonViewHolder target, View source) {
    this.target = target;

    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'buttonContainer'", LinearLayout.class);
    target.buttonText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'buttonText'", TextView.class);
    target.buttonIconLeft = Utils.findRequiredViewAsType(source, R.id.btn_icon_left, "field 'buttonIconLeft'", ImageView.class);
    target.buttonIconRight = Utils.findRequiredViewAsType(source, R.id.btn_icon_right, "field 'buttonIconRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    ButtonViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonContainer = null;
    target.buttonText = null;
    target.buttonIconLeft = null;
    target.buttonIconRight = null;
  }
}
