/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.offline.options;

/** The download state of one offline option. */
public enum OfflineOptionEntryState {
    NOT_DOWNLOADED,
    DOWNLOADING,
    DOWNLOADED,
    SUSPENDED,
    DELETING,
    FAILED
}
