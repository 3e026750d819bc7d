/*
 * Lists player events, each flagged as discardable or not, and parcels them by constant name.
 */
package tv.caldelio.threeready.player.contract;

import android.os.Parcel;
import android.os.Parcelable;

public enum PlaybackEvent implements Parcelable {
    PlaybackBuffering(true),
    PlaybackStarted(true),
    PlaybackFailed(true),
    PlaybackUnavailable(true),
    PlaybackDisconnected(true),
    EndReached(true),
    PlayerStateChanged(false),
    BitrateChanged(false),
    ManifestDownloaded(false),
    VideoSegmentDownloaded(false),
    AudioSegmentDownloaded(false),
    TextSegmentDownloaded(false),
    TracksChanged(false),
    StartInitiated(false),
    BackendSessionInvalid(true),
    ChannelNotEntitled(false),
    ChannelEntitlementFailed(false),
    BehindLiveWindowException(true),
    AppChannelStarted(true);

    public static final Parcelable.Creator<PlaybackEvent> CREATOR = new Parcelable.Creator<PlaybackEvent>() {
        public PlaybackEvent createFromParcel(Parcel parcel) {
            // An unknown or missing name makes valueOf throw instead of returning null, unlike
            // PlaybackType's creator.
            return PlaybackEvent.valueOf(parcel.readString());
        }

        public PlaybackEvent[] newArray(int size) {
            return new PlaybackEvent[size];
        }
    };

    /**
     * StartCommand.discards drops an event only when it is in the command's domain and this flag
     * is true. The initializer is overwritten by the constructor for every constant.
     */
    public boolean mDiscardable = true;

    PlaybackEvent(boolean discardable) {
        mDiscardable = discardable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }
}
