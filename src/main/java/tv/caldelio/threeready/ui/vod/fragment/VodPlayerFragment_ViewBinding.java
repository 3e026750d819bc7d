/*
 * Connects the VOD player fragment's three extra views to its fields after the parent binding has
 * set up the shared player views, and clears them on unbind. A missing view or one of the wrong
 * type makes the lookup throw, naming the field in the message.
 */
package tv.caldelio.threeready.ui.vod.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.ContentPlayerFragment_ViewBinding;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

public class VodPlayerFragment_ViewBinding extends ContentPlayerFragment_ViewBinding {
  private VodPlayerFragment target;

  public VodPlayerFragment_ViewBinding(VodPlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mPlayerDetailContainer = Utils.findRequiredViewAsType(source, R.id.player_detail_container, "field 'mPlayerDetailContainer'", RelativeLayout.class);
    target.mProgramDetailsView = Utils.findRequiredViewAsType(source, R.id.player_program_details, "field 'mProgramDetailsView'", FontTextView.class);
    target.vodOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.player_icons_container, "field 'vodOrderedIconsContainer'", VodOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    VodPlayerFragment target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Own fields are cleared before the parent's unbind, the reverse of the constructor's order.
    target.mPlayerDetailContainer = null;
    target.mProgramDetailsView = null;
    target.vodOrderedIconsContainer = null;

    super.unbind();
  }
}
