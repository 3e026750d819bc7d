/*
 * Gson model of one season, with season_no, images and episodes mapped from JSON. For Parcelable
 * support, writeToParcel writes seasonNumber and then image, and the Parcel constructor reads them
 * back in that same order.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;

public class ClaroSeasonMetadata implements Season<ClaroVodItem> {
    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ClaroSeasonMetadata> CREATOR = new Parcelable.Creator<ClaroSeasonMetadata>() {
        @Override
        public ClaroSeasonMetadata createFromParcel(Parcel parcel) {
            return new ClaroSeasonMetadata(parcel);
        }

        @Override
        public ClaroSeasonMetadata[] newArray(int i) {
            return new ClaroSeasonMetadata[i];
        }
    };

    @SerializedName("season_no")
    private Integer seasonNumber;

    @SerializedName("images")
    private ClaroImage image;

    @SerializedName("episodes")
    protected List<ClaroVodItem> episodes;

    public ClaroSeasonMetadata() {}

    @Override
    public List<ClaroVodItem> getEpisodes() {
        return episodes;
    }

    @Override
    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue records the value's type, so a null seasonNumber survives the round trip; the
        // image is written as a Serializable.
        parcel.writeValue(seasonNumber);
        parcel.writeSerializable(image);
    }

    protected ClaroSeasonMetadata(Parcel parcel) {
        // The reads must mirror writeToParcel's order exactly: the value first, then the
        // serializable.
        seasonNumber = (Integer) parcel.readValue(Integer.class.getClassLoader());
        image = (ClaroImage) parcel.readSerializable();
    }
}
