/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.quality;

/** An audio quality: id, label, bitrate (bits/s) and codec. */
public class AudioQuality implements Quality {
    private final String id;
    private final String label;
    private final int bitrate;
    private final String codec;

    public AudioQuality(String id, String label, int bitrate, String codec) {
        this.id = id;
        this.label = label;
        this.bitrate = bitrate;
        this.codec = codec;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getCodec() {
        return codec;
    }
}
