/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.ads;

import com.bitmovin.player.config.advertising.AdItem;

/** One scheduled ad break, which of its sources is tried, and how far it has loaded. */
public class AdState {
    private final AdItem adItem;
    private int sourceIndex;
    private AdLoadState loadState = AdLoadState.NOT_LOADED;
    private AdStateObserver observer;

    public AdState(AdItem adItem) {
        this.adItem = adItem;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    /** The ad break is the scheduled item itself. */
    public AdItem getAdBreak() {
        return adItem;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    void setLoadState(AdLoadState loadState) {
        this.loadState = loadState;
        if (observer != null) {
            observer.onStateChanged(this, loadState);
        }
    }

    void setObserver(AdStateObserver observer) {
        this.observer = observer;
    }
}
