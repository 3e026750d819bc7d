/*
 * Video profile holding a single encoding string, created only from a Parcel and written back to
 * one; writeToParcel and the parcel constructor must keep the same single-string layout.
 */
package tv.caldelio.threeready.data.claro.vod.model;

import android.os.Parcel;
import android.os.Parcelable;

import tv.caldelio.threeready.api.vod.model.VideoProfile;

/**
 * Model for claro video format profiles.
 */
public class ClaroVideoProfile implements VideoProfile {

    /**
     * Final and set only in the parcel constructor, so it is null whenever the parcel carried a
     * null string.
     */
    private final String encoding;

    // Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.encoding);
    }

    protected ClaroVideoProfile(Parcel in) {
        this.encoding = in.readString();
    }

    public static final Parcelable.Creator<ClaroVideoProfile> CREATOR = new Parcelable.Creator<ClaroVideoProfile>() {
        @Override
        public ClaroVideoProfile createFromParcel(Parcel source) {
            return new ClaroVideoProfile(source);
        }

        @Override
        public ClaroVideoProfile[] newArray(int size) {
            return new ClaroVideoProfile[size];
        }
    };
}
