/*
 * Declares the audio quality provider contract used by both selectors, plus a shared "auto"
 * quality with zero bitrate and no codec.
 */
package com.bitmovin.player.audioquality;

import com.bitmovin.player.config.quality.AudioQuality;
import com.bitmovin.player.playback.ComponentBase;

public interface AudioQualityProvider extends ComponentBase {
    public static final AudioQuality autoAudioQuality = new AudioQuality("auto", "auto", 0, null);

    public void saveCurrentQuality();

    public AudioQuality getPlaybackAudioData();
}
