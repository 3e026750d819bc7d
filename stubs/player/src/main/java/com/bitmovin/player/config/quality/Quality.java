/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.quality;

/** What audio and video qualities share. */
public interface Quality {
    String getId();

    String getLabel();

    int getBitrate();
}
