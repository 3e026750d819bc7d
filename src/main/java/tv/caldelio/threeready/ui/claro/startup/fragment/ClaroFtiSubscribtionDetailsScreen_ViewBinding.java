/*
 * Binds a ClaroFtiSubscribtionDetailsScreen to its layout by setting its finish button, title,
 * body and channel strip from views found by id. unbind drops the screen reference and nulls those
 * four fields.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ClaroFtiSubscribtionDetailsScreen_ViewBinding implements Unbinder {
  private ClaroFtiSubscribtionDetailsScreen target;

  public ClaroFtiSubscribtionDetailsScreen_ViewBinding(ClaroFtiSubscribtionDetailsScreen target,
      View source) {
    this.target = target;

    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_button, "field 'finishBtn'", FontTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FontTextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", FontTextView.class);
    // channelsList must be a HorizontalGridView in the layout; a missing view or a different type
    // throws here, before updateLayout can use it.
    target.channelsList = Utils.findRequiredViewAsType(source, R.id.channel_list, "field 'channelsList'", HorizontalGridView.class);
  }

  @Override
  public void unbind() {
    ClaroFtiSubscribtionDetailsScreen target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishBtn = null;
    target.title = null;
    target.body = null;
    target.channelsList = null;
  }
}
