/*
 * Adds the recording seek bar to the broadcast player fragment's binding. The constructor lets the
 * parent bind its views first, then finds player_seek_bar as a RecordingPlayerPlaybackControlView.
 * unbind clears this field and then lets the parent clear its own.
 */
package tv.caldelio.threeready.ui.pvr.fragment;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.fragment.BroadcastPlayerFragment_ViewBinding;
import tv.caldelio.threeready.ui.tv.view.RecordingPlayerPlaybackControlView;

public class RecordingPlayerFragment_ViewBinding extends BroadcastPlayerFragment_ViewBinding {
  private RecordingPlayerFragment target;

  public RecordingPlayerFragment_ViewBinding(RecordingPlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecordingPlayerSeekBar = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field 'mRecordingPlayerSeekBar'", RecordingPlayerPlaybackControlView.class);
  }

  @Override
  public void unbind() {
    RecordingPlayerFragment target = this.target;
    // A repeated unbind throws before the parent's unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordingPlayerSeekBar = null;

    super.unbind();
  }
}
