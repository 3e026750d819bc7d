/*
 * Pairs a content id with its list of playback infos so that both can be sent in a Parcel.
 * writeToParcel writes the typed list before the id, and the Parcel constructor reads them back in
 * that same order; changing the order on only one side would misread the data.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClaroPlaybackContent implements Parcelable {

    private final String id;
    private final List<ClaroPlaybackInfo> playbackInfos;
    public ClaroPlaybackContent(String id, List<ClaroPlaybackInfo> playbackInfos) {
        this.id = id;
        this.playbackInfos = playbackInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClaroPlaybackContent> CREATOR = new Creator<ClaroPlaybackContent>() {
        @Override
        public ClaroPlaybackContent createFromParcel(Parcel in) {
            return new ClaroPlaybackContent(in);
        }

        @Override
        public ClaroPlaybackContent[] newArray(int size) {
            return new ClaroPlaybackContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(playbackInfos);
        dest.writeString(id);
    }

    protected ClaroPlaybackContent(Parcel in) {
        // Each element is rebuilt through ClaroPlaybackInfo.CREATOR, so the list's element type
        // must match what writeTypedList wrote.
        playbackInfos = in.createTypedArrayList(ClaroPlaybackInfo.CREATOR);
        id = in.readString();
    }
}
