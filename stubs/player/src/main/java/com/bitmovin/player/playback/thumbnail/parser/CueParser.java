/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.thumbnail.parser;

import com.bitmovin.player.config.Thumbnail;

import java.util.List;

/** Parses a thumbnail track; relative image URIs are resolved against the track URI. */
public interface CueParser {
    List<Thumbnail> parse(byte[] data, String uri);
}
