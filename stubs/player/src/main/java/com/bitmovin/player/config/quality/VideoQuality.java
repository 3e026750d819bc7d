/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.quality;

/** A video quality: id, label, bitrate (bits/s), codec, frame rate and size. */
public class VideoQuality implements Quality {
    private final String id;
    private final String label;
    private final int bitrate;
    private final String codec;
    private final float frameRate;
    private final int width;
    private final int height;

    public VideoQuality(String id, String label, int bitrate, String codec, float frameRate, int width, int height) {
        this.id = id;
        this.label = label;
        this.bitrate = bitrate;
        this.codec = codec;
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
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

    public float getFrameRate() {
        return frameRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
