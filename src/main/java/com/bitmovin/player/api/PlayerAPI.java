package com.bitmovin.player.api;

import com.bitmovin.player.config.quality.AudioQuality;
import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.config.track.SubtitleTrack;

/**
 * Playback control and query contract. Seek targets, time shifts, current time and duration are
 * all doubles in seconds, so fractional positions are allowed. Subtitle and audio are selected by
 * string ID, and the IDs to pass can be found among getAvailableSubtitles and getAvailableAudio.
 * Volume is an int, while playback speed is a float. Muting is kept apart from volume: mute and
 * unmute take no volume argument, and isMuted reports the muted state. Dropped video frames are
 * counted as an int.
 */
public interface PlayerAPI {
    /**
     * Pauses the current playback.
     */
    void pause();

    /**
     * Starts or continues playback.
     */
    void play();

    /**
     * Seeks to a specific position.
     *
     * @param seekTime The target position in seconds.
     */
    void seek(double seekTime);

    /**
     * Time shifts to a specific position in a live stream.
     *
     * @param timeShift The target time shift in seconds.
     */
    void timeShift(double timeShift);

    /**
     * Sets the current subtitle.
     *
     * @param subtitleId The ID of the subtitle track.
     */
    void setSubtitle(String subtitleId);

    /**
     * Sets the audio track for the media source.
     *
     * @param audioId The ID of the audio track.
     */
    void setAudio(String audioId);

    /**
     * Sets the volume.
     *
     * @param volume The volume to set.
     */
    void setVolume(int volume);

    /**
     * Get the current playback time in seconds.
     *
     * @return A double containing the current time of the playback
     */
    double getCurrentTime();

    /**
     * Get the total duration of the stream in seconds.
     *
     * @return A double containing the duration of the stream
     */
    double getDuration();

    /**
     * Returns the maximum time shift of the current stream.
     */
    double getMaxTimeShift();

    /**
     * Returns true if the player is currently playing, else false.
     *
     * @return True if the player is currently playing, else false
     */
    boolean isPlaying();

    /**
     * Returns true if the player currently plays an advertisement, else false.
     *
     * @return True if the player currently plays an ad, else false.
     */
    boolean isAd();

    /**
     * The subtitle that is currently active.
     *
     * @return The SubtitleTrack object that represents the subtitle track.
     */
    SubtitleTrack getSubtitle();

    /**
     * Speed of the playback.
     *
     * @return A float containing the playback speed.
     */
    float getPlaybackSpeed();

    /**
     * Returns quality properties of the audio that is currently rendered.
     *
     * @return An AudioQuality object.
     */
    AudioQuality getPlaybackAudioData();

    /**
     * Sets the audio to be muted.
     */
    void mute();

    /**
     * Sets the audio to be not muted.
     */
    void unmute();

    /**
     * Gives information whether the player is currently muted
     *
     * @return True if the player is muted, else false
     */
    boolean isMuted();

    /**
     * Returns all currently available subtitles.
     *
     * @return An array of SubtitleTrack objects representing all available subtitles.
     */
    SubtitleTrack[] getAvailableSubtitles();

    /**
     * Returns the currently active audio track.
     *
     * @return AudioTrack object that represents the current audio track.
     */
    AudioTrack getAudio();

    /**
     * @return An array of AudioTrack objects representing all the available audios.
     */
    AudioTrack[] getAvailableAudio();

    /**
     * Getter for the number of dropped video frames.
     *
     * @return The number of dropped video frames
     */
    int getDroppedVideoFrames();
}
