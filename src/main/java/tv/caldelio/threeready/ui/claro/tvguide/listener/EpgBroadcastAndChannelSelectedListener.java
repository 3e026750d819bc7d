/*
 * Callback that receives a selected Broadcast together with a TvChannel.
 */
package tv.caldelio.threeready.ui.claro.tvguide.listener;

import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;

public interface EpgBroadcastAndChannelSelectedListener {
    void onBroadcastSelected(Broadcast broadcast, TvChannel channel);
}
