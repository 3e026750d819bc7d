package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.bitmovin.player.config.track.ForcedSubtitleCallback;
import com.google.gson.annotations.SerializedName;

/**
 * This configuration controls the general playback behaviour of the {@link BitmovinPlayer}.
 *
 * @see #isAutoplayEnabled()
 */
public class PlaybackConfiguration extends Configuration {
    /**
     * Defines whether the playback should start automatically.
     */
    @SerializedName("autoplay") private boolean autoplayEnabled = false;

    /**
     * Defines whether the playback should start muted.
     */
    @SerializedName("muted") private boolean muted = false;

    /**
     * Defines whether timeshift should be enabled or not.
     */
    @SerializedName("timeShift") private boolean timeShiftEnabled = true;

    /**
     * Defines the codec priority for video tracks in descending order.
     */
    private String[] videoCodecPriority = new String[] {
        "av1",
        "hevc",
        "hvc",
        "vp9",
        "avc"
    };

    /**
     * Defines the codec priority for audio tracks in descending order.
     */
    private String[] audioCodecPriority = new String[] {
        "ec-3",
        "mp4a.a6",
        "ac-3",
        "mp4a.a5",
        "mp4a.40"
    };

    /**
     * Defines if tunneled playback should be enabled for {@link BitmovinPlayer}.
     */
    private boolean tunneledPlaybackEnabled = false;


    /**
     * Defines the mode in which the seek target is chosen.
     */
    private SeekMode seekMode = SeekMode.EXACT;

    /**
     * The callback for specifying which subtitle track should be forcibly enabled.
     */
    private ForcedSubtitleCallback forcedSubtitleCallback = null;

    /**
     * Gets if the playback should start automatically.
     *
     * @return if playback has been set to autoplay
     */
    public boolean isAutoplayEnabled() {
        return autoplayEnabled;
    }

    /**
     * Gets if the playback should start muted.
     *
     * @return if muted playback was enabled
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * Gets if timeshift has been enabled or not. (Default: true)
     *
     * @return if timeshift has been enabled
     */
    public boolean isTimeShiftEnabled() {
        return timeShiftEnabled;
    }

    /**
     * Gets the video codec priority.
     *
     * @return video codec priority
     * @see #videoCodecPriority
     */
    public String[] getVideoCodecPriority() {
        // Returns the stored array itself, so a caller's edits change this configuration.
        return videoCodecPriority;
    }

    /**
     * Gets the audio codec priority.
     *
     * @return audio codec priority
     * @see #audioCodecPriority
     */
    public String[] getAudioCodecPriority() {
        // Returns the stored array itself, so a caller's edits change this configuration.
        return this.audioCodecPriority;
    }

    /**
     * Gets if tunneling playback should be enabled.
     *
     * @return if tunneling has been enabled.
     * @see #tunneledPlaybackEnabled
     */
    public boolean isTunneledPlaybackEnabled() {
        return tunneledPlaybackEnabled;
    }

    /**
     * Defines if playback should start automatically.
     *
     * @param autoplayEnabled playback should start automatically
     * @see #isAutoplayEnabled()
     */
    public void setAutoplayEnabled(boolean autoplayEnabled) {
        this.autoplayEnabled = autoplayEnabled;
    }

    /**
     * Defines whether tunneled playback should be enabled for {@link BitmovinPlayer}.
     *
     * @param tunneledPlaybackEnabled whether tunneling it should be enabled.
     */
    public void setTunneledPlaybackEnabled(boolean tunneledPlaybackEnabled) {
        this.tunneledPlaybackEnabled = tunneledPlaybackEnabled;
    }

    /**
     * Gets the mode in which the seek target is chosen.
     *
     * @return seek mode
     * @see SeekMode
     */
    public SeekMode getSeekMode() {
        return this.seekMode;
    }


    /**
     * Get the currently set forced subtitle callback.
     *
     * @return callback for specifying forcibly enabled subtitles or null
     */
    public ForcedSubtitleCallback getForcedSubtitleCallback() {
        return forcedSubtitleCallback;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back one for one.
     * Adding a field means changing both in step. Booleans travel as single bytes: 1 for true, 0
     * for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.autoplayEnabled ? 1 : 0));
        dest.writeByte((byte) (this.muted ? 1 : 0));
        dest.writeByte((byte) (this.timeShiftEnabled ? 1 : 0));
        dest.writeStringArray(videoCodecPriority);
        dest.writeStringArray(audioCodecPriority);
        dest.writeByte((byte) (this.tunneledPlaybackEnabled ? 1 : 0));

        dest.writeParcelable(this.seekMode, flags);
        // The callback is only kept if it implements Parcelable. Otherwise null is written, so an
        // unparcelled copy has no forced subtitle callback.
        dest.writeParcelable(this.forcedSubtitleCallback instanceof Parcelable
            ? (Parcelable) this.forcedSubtitleCallback
            : null, flags);
    }

    public PlaybackConfiguration() {
        super();
    }

    private PlaybackConfiguration(Parcel in) {
        super(in);
        // Matches the 1/0 bytes written above; any byte other than 1 reads as false.
        this.autoplayEnabled = in.readByte() == 1;
        this.muted = in.readByte() == 1;
        this.timeShiftEnabled = in.readByte() == 1;
        // Each codec list comes back as a new array in the same priority order. A null array stays
        // null.
        this.videoCodecPriority = in.createStringArray();
        this.audioCodecPriority = in.createStringArray();
        this.tunneledPlaybackEnabled = in.readByte() == 1;
        // The given class loaders are used to find the concrete classes when the objects are
        // rebuilt.
        this.seekMode = in.readParcelable(SeekMode.class.getClassLoader());
        this.forcedSubtitleCallback = in.readParcelable(ForcedSubtitleCallback.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlaybackConfiguration> CREATOR = new Parcelable.Creator<PlaybackConfiguration>() {
        public PlaybackConfiguration createFromParcel(Parcel source) {
            return new PlaybackConfiguration(source);
        }

        public PlaybackConfiguration[] newArray(int size) {
            return new PlaybackConfiguration[size];
        }
    };
}
