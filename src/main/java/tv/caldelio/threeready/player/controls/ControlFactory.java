package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.tv.TvView;

import java.lang.ref.WeakReference;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.player.contract.PlaybackDomain;

/**
 * Makes the control of each playback domain the flavour supports. The controls that play on the
 * TV view ({@link BaseTvViewControl}) share the view set here.
 */
public interface ControlFactory extends Component {

    /**
     * @return The control of the domain, or null if the flavour does not play it.
     */
    PlaybackControl createControl(PlaybackDomain domain, WeakReference<Context> context);

    /**
     * Sets the view the TV view controls play on; it must be set before they are made.
     */
    void setTvView(TvView tvView);

    /**
     * @return True if a TV view was set and can play.
     */
    boolean isTvViewReady();
}
