/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.track;

/** Names the subtitle track to force on, if any, out of those available. */
public interface ForcedSubtitleCallback {
    SubtitleTrack forcedSubtitle(SubtitleTrack[] availableSubtitles);
}
