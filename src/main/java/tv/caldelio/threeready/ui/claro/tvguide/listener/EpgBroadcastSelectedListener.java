/*
 * Callback that receives a Broadcast when it becomes selected.
 */
package tv.caldelio.threeready.ui.claro.tvguide.listener;

import tv.caldelio.threeready.api.tv.model.Broadcast;

public interface EpgBroadcastSelectedListener {
    void onBroadcastSelected(Broadcast broadcast);
}
