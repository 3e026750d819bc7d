/*
 * Connects RadioPlayerFragment to its layout: after the base bindings, it sets the large logo view
 * and the seek bar. unbind nulls both and then clears the base bindings. Each binding object can
 * be unbound only once.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.view.LivePlayerPlaybackControlView;

/**
 * View binding of {@link RadioPlayerFragment}.
 */
public class RadioPlayerFragment_ViewBinding extends BroadcastPlayerFragment_ViewBinding {
    /**
     * Holds the fragment until unbind; null means the bindings are already cleared.
     */
    private RadioPlayerFragment target;

    public RadioPlayerFragment_ViewBinding(RadioPlayerFragment target, View source) {
        super(target, source);

        this.target = target;

        // Fails if the layout has no player_logo_big ImageView, which the radio player uses when
        // there is no video track.
        target.mBigLogoView = Utils.findRequiredViewAsType(source, R.id.player_logo_big, "field 'mBigLogoView'", ImageView.class);
        // Uses the same player_seek_bar id and view type as the live player layout.
        target.mLivePlayerSeekBar = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field 'mLivePlayerSeekBar'", LivePlayerPlaybackControlView.class);
    }

    @Override
    public void unbind() {
        RadioPlayerFragment target = this.target;
        // A second unbind call throws instead of silently clearing again.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Both fields are nulled before the base unbind clears the inherited views.
        target.mBigLogoView = null;
        target.mLivePlayerSeekBar = null;

        super.unbind();
    }
}
