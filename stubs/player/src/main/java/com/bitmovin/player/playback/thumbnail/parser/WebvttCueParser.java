/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.playback.thumbnail.parser;

import com.bitmovin.player.config.Thumbnail;
import com.google.android.exoplayer2.text.webvtt.WebvttDecoder;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** A WebVTT thumbnail track: each cue's text is the URI of its image. */
public class WebvttCueParser implements CueParser {
    private final WebvttDecoder decoder;

    public WebvttCueParser(WebvttDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public List<Thumbnail> parse(byte[] data, String uri) {
        List<Thumbnail> thumbnails = new ArrayList<>();
        URI base = URI.create(uri);
        for (WebvttDecoder.WebvttCue cue : decoder.decode(data)) {
            String image = base.resolve(cue.text.trim()).toString();
            thumbnails.add(new Thumbnail(cue.startTimeUs / 1e6, cue.endTimeUs / 1e6, image));
        }
        return thumbnails;
    }
}
