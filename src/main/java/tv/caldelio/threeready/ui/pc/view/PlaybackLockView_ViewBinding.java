/*
 * Finds the lock view's hint, icon and title by id in the source view and assigns them to the
 * target's fields; unbind sets them back to null. findRequiredViewAsType fails if a view is
 * missing or has the wrong type.
 */
package tv.caldelio.threeready.ui.pc.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class PlaybackLockView_ViewBinding implements Unbinder {
  private PlaybackLockView target;

  public PlaybackLockView_ViewBinding(PlaybackLockView target, View source) {
    this.target = target;

    target.mHintView = Utils.findRequiredViewAsType(source, R.id.playback_lock_hint, "field 'mHintView'", TextView.class);
    target.mLockIconView = Utils.findRequiredViewAsType(source, R.id.playback_lock_icon, "field 'mLockIconView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.playback_lock_title, "field 'mTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaybackLockView target = this.target;
    // The first unbind clears the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHintView = null;
    target.mLockIconView = null;
    target.mTitleView = null;
  }
}
