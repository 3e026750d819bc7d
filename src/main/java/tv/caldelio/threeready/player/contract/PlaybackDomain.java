/*
 * Lists the playback domains, each with a display name and an exclusive flag, and lets them travel
 * through Android parcels by constant name.
 */
package tv.caldelio.threeready.player.contract;

import android.os.Parcel;
import android.os.Parcelable;

public enum PlaybackDomain implements Parcelable {
    LiveTvDvbC("DVB-C"),
    LiveTvDvbT("DVB-T"),
    LiveTvIpTv("IPTV"),
    LiveTvOtt("OTT Live"),
    Replay("Replay"),
    Radio("Radio"),
    Recording("Recording"),
    Vod("VOD"),
    Trailer("Trailer"),
    LocalFallback("LocalFallback"),
    App("App"),
    Tutorial("Tutorial");

    public static final Parcelable.Creator<PlaybackDomain> CREATOR = new Parcelable.Creator<PlaybackDomain>() {
        public PlaybackDomain createFromParcel(Parcel parcel) {
            return PlaybackDomain.valueOf(parcel.readString());
        }

        public PlaybackDomain[] newArray(int size) {
            return new PlaybackDomain[size];
        }
    };

    public final boolean exclusive;
    public final String name;

    /* package local */PlaybackDomain(String name) {
        // Every constant uses this constructor, so all of them are exclusive.
        // AbstractCommand.relate then compares actions for any two commands whose domains are both
        // exclusive.
        this.exclusive = true;
        this.name = name;
    }

    PlaybackDomain(boolean exclusive, String name) {
        this.exclusive = exclusive;

        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the constant name, not the display field: LiveTvOtt goes out as "LiveTvOtt"
        // rather than "OTT Live", which is what valueOf needs on reading.
        parcel.writeString(name());
    }
}
