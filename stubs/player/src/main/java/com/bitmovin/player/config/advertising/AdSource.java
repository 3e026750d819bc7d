/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.advertising;

/** One ad server to ask, by its ad tag URL and type. */
public class AdSource {
    private final AdSourceType type;
    private final String tag;

    public AdSource(AdSourceType type, String tag) {
        this.type = type;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
