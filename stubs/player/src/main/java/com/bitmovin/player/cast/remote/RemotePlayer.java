/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.cast.remote;

import com.bitmovin.player.api.PlayerAPI;
import com.bitmovin.player.config.SeekMode;
import com.bitmovin.player.config.media.SourceConfiguration;
import com.bitmovin.player.config.quality.AudioQuality;
import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.bitmovin.player.playback.ComponentBase;

/**
 * A player on a cast receiver. What the receiver does not report back (tracks, times, whether a
 * session is casting) has neutral defaults: without a receiver here, nothing is cast.
 */
public interface RemotePlayer extends PlayerAPI, ComponentBase {
    int getDroppedFrames();

    boolean isLive();

    void onPlaybackSpeedChanged(float speed);

    void onSeekModeChanged(SeekMode mode);

    void setPlaybackSpeed(float speed);

    void seekWithFlag(double position, boolean flag);

    void timeShiftWithFlag(double offset, boolean flag);

    default boolean isCasting() {
        return false;
    }

    default boolean isSessionStarted() {
        return false;
    }

    default void load(SourceConfiguration sourceConfiguration) {
    }

    default void unload() {
    }

    default void destroy() {
        stop();
    }

    @Override
    default int getDroppedVideoFrames() {
        return getDroppedFrames();
    }

    @Override
    default void setSubtitle(String subtitleId) {
    }

    @Override
    default void setAudio(String audioId) {
    }

    @Override
    default double getCurrentTime() {
        return 0;
    }

    @Override
    default double getDuration() {
        return 0;
    }

    @Override
    default double getMaxTimeShift() {
        return 0;
    }

    @Override
    default boolean isAd() {
        return false;
    }

    @Override
    default SubtitleTrack getSubtitle() {
        return null;
    }

    @Override
    default AudioQuality getPlaybackAudioData() {
        return null;
    }

    @Override
    default SubtitleTrack[] getAvailableSubtitles() {
        return new SubtitleTrack[0];
    }

    @Override
    default AudioTrack getAudio() {
        return null;
    }

    @Override
    default AudioTrack[] getAvailableAudio() {
        return new AudioTrack[0];
    }
}
