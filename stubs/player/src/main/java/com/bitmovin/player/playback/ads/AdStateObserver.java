/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.ads;

/** Watches the load state of an ad break and tells its listener, if any, of each change. */
class AdStateObserver implements AdLoadStateListener {
    private final AdState adState;
    private final AdLoadStateListener listener;

    AdStateObserver(AdState adState, AdLoadStateListener listener) {
        this.adState = adState;
        this.listener = listener;
    }

    @Override
    public void onStateChanged(AdState state, AdLoadState loadState) {
        if (listener != null) {
            listener.onStateChanged(state, loadState);
        }
    }
}
