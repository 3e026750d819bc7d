/*
 * Binds the played time view, the seek bar and the remaining time view, all required, into a
 * BasePlayerFragment, and nulls them on unbind. A missing view makes binding fail with a message
 * naming the field, and unbind may be called only once, since a second call throws.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.PlaybackControlView;

public class BasePlayerFragment_ViewBinding implements Unbinder {
  private BasePlayerFragment target;

  public BasePlayerFragment_ViewBinding(BasePlayerFragment target, View source) {
    this.target = target;

    target.playedTimeView = Utils.findRequiredViewAsType(source, R.id.player_played_time, "field 'playedTimeView'", FontTextView.class);
    target.playbackControlView = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field 'playbackControlView'", PlaybackControlView.class);
    target.remainingTimeView = Utils.findRequiredViewAsType(source, R.id.player_left_time, "field 'remainingTimeView'", FontTextView.class);
  }

  @Override
  public void unbind() {
    BasePlayerFragment target = this.target;
    // Clearing the target first makes this guard fire on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playedTimeView = null;
    target.playbackControlView = null;
    target.remainingTimeView = null;
  }
}
