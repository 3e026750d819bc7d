/*
 * Callback that receives the Broadcast of a clicked program entry.
 */
package tv.caldelio.threeready.ui.claro.tvguide.listener;

import tv.caldelio.threeready.api.tv.model.Broadcast;

public interface EpgProgramClickListener {
    void onBroadcastClick(Broadcast broadcast);
}
