/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.advertising;

/** An ad break: when it plays and the ad sources tried in turn. */
public class AdItem {
    private final String position;
    private final AdSource[] sources;

    public AdItem(String position, AdSource... sources) {
        this.position = position;
        this.sources = sources;
    }

    public AdSource[] getSources() {
        return sources;
    }
}
