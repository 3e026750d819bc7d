package com.bitmovin.player.api.event.data;

public class VideoSizeChangedEvent extends BitmovinPlayerEvent {
    private float aspectRatio;

    /**
     * Only the aspect ratio is stored, and getAspectRatio returns it.
     */
    public VideoSizeChangedEvent(int oldWidth, int oldHeight, float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
