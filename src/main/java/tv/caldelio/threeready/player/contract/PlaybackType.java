/*
 * Maps each playback type to its domain and parcels types by constant name.
 */
package tv.caldelio.threeready.player.contract;

import android.os.Parcel;
import android.os.Parcelable;

public enum PlaybackType implements Parcelable {
    LiveTvDvbC(PlaybackDomain.LiveTvDvbC),
    LiveTvDvbT(PlaybackDomain.LiveTvDvbT),
    LiveTvIpTv(PlaybackDomain.LiveTvIpTv),
    LiveTvOtt(PlaybackDomain.LiveTvOtt),
    Replay(PlaybackDomain.Replay),
    Radio(PlaybackDomain.Radio),
    Recording(PlaybackDomain.Recording),
    /**
     * LiveRecording and LiveReplay share domains with Recording and Replay. Domain-based checks
     * therefore treat each pair alike, while StartCommand's duplicate check, which compares types,
     * tells them apart. No type maps to LocalFallback.
     */
    LiveRecording(PlaybackDomain.Recording),
    LiveReplay(PlaybackDomain.Replay),
    VodTrailer(PlaybackDomain.Trailer),
    Vod(PlaybackDomain.Vod),
    App(PlaybackDomain.App),
    Tutorial(PlaybackDomain.Tutorial);

    public static final Creator<PlaybackType> CREATOR = new Creator<PlaybackType>() {
        public PlaybackType createFromParcel(Parcel parcel) {
            String name = parcel.readString();
            // A null name read from the parcel yields a null type rather than an exception.
            return name != null ? PlaybackType.valueOf(name) : null;
        }

        public PlaybackType[] newArray(int size) {
            return new PlaybackType[size];
        }
    };

    private final PlaybackDomain domain;

    PlaybackType(PlaybackDomain domain) {
        this.domain = domain;
    }

    public PlaybackDomain getDomain() {
        return domain;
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
