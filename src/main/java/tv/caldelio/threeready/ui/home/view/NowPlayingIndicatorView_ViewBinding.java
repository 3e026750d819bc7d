/*
 * Looks up the pause icon and the three bar views by id in the source view and stores them in the
 * indicator's fields; unbind nulls them and the target reference, and may run only once per
 * binding.
 */
package tv.caldelio.threeready.ui.home.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class NowPlayingIndicatorView_ViewBinding implements Unbinder {
    private NowPlayingIndicatorView target;

    public NowPlayingIndicatorView_ViewBinding(NowPlayingIndicatorView target, View source) {
        this.target = target;
        // Each lookup fails at once if the id is missing or the view isn't an ImageView, naming
        // the field in the error.
        target.mPauseView = Utils.findRequiredViewAsType(source, R.id.now_playing_pause_icon, "field 'mPauseView'", ImageView.class);
        target.mBar1View = Utils.findRequiredViewAsType(source, R.id.now_playing_bar1, "field 'mBar1View'", ImageView.class);
        target.mBar2View = Utils.findRequiredViewAsType(source, R.id.now_playing_bar2, "field 'mBar2View'", ImageView.class);
        target.mBar3View = Utils.findRequiredViewAsType(source, R.id.now_playing_bar3, "field 'mBar3View'", ImageView.class);
    }

    @Override
    public void unbind() {
        NowPlayingIndicatorView target = this.target;
        if (target == null) {
            // Reaching this means unbind was already called on this binding.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mPauseView = null;
            target.mBar1View = null;
            target.mBar2View = null;
            target.mBar3View = null;
        }
    }
}
