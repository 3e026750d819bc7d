/*
 * Defines the video quality provider type and its shared "auto" quality, whose numeric fields are
 * all -1.
 */
package com.bitmovin.player.videoquality;

import com.bitmovin.player.config.quality.VideoQuality;
import com.bitmovin.player.playback.ComponentBase;

public interface VideoQualityProvider extends ComponentBase {
    public static final VideoQuality autoVideoQuality = new VideoQuality("auto", "auto", -1, null, -1.0f, -1, -1);
}
