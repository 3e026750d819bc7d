/*
 * Gson-mapped series recording that holds the series id, title, scheduled flag and a flat list of
 * recorded episodes. getSeasons rebuilds the season view on every call by grouping those episodes
 * into RecordingSeason objects keyed by season number. RecordingSeason is Parcelable: it writes
 * its season number and then its episodes as a serializable ArrayList, and createFromParcel reads
 * them back in that same order.
 */
package tv.caldelio.threeready.data.claro.pvr.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;

/**
 * The recordings of one series, and whether the series itself is scheduled for recording.
 */
public class ClaroSeriesRecording implements SeriesRecording {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("scheduled")
    private boolean scheduled;

    @SerializedName("episodes")
    private List<ClaroRecording> episodes;

    public boolean isScheduled() {
        return scheduled;
    }

    /**
     * The episodes grouped by season number, in the order the backend lists them.
     */
    @Override
    public List<RecordingSeason> getSeasons() {
        // LinkedHashMap keeps seasons in the order their first episode appears; for example,
        // episodes of seasons 2, 1, 2 give seasons [2, 1], with season 2 holding both of its
        // episodes.
        Map<Integer, RecordingSeason> seasons = new LinkedHashMap<>();
        // A null episodes list yields an empty season list rather than null.
        if (episodes != null) {
            for (ClaroRecording episode : episodes) {
                seasons.computeIfAbsent(episode.getSeasonNumber(), RecordingSeason::new).episodes.add(episode);
            }
        }
        // A new list is returned on each call, so changing it does not affect later calls.
        return new ArrayList<>(seasons.values());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The series id and the recording id are the same value, both read from the id key.
     */
    @Override
    public String getSeriesId() {
        return id;
    }

    @Override
    public ContentValues toContentValues(long lastUpdated) {
        return null;
    }

    /**
     * One season of a series recording.
     */
    public static class RecordingSeason implements Season<Recording> {
        public static final Parcelable.Creator<RecordingSeason> CREATOR = new Parcelable.Creator<RecordingSeason>() {
            @Override
            public RecordingSeason createFromParcel(Parcel parcel) {
                RecordingSeason season = new RecordingSeason(parcel.readInt());
                // The unchecked cast relies on writeToParcel having written an ArrayList of
                // episodes directly after the season number.
                season.episodes.addAll((List<Recording>) parcel.readSerializable());
                return season;
            }

            @Override
            public RecordingSeason[] newArray(int size) {
                return new RecordingSeason[size];
            }
        };

        private final int seasonNumber;
        private final List<Recording> episodes = new ArrayList<>();

        RecordingSeason(int seasonNumber) {
            this.seasonNumber = seasonNumber;
        }

        @Override
        public Integer getSeasonNumber() {
            return seasonNumber;
        }

        @Override
        public List<Recording> getEpisodes() {
            return episodes;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(seasonNumber);
            // A copy is written so the parcel gets a plain ArrayList snapshot; Java serialization
            // also requires every episode object to be Serializable.
            parcel.writeSerializable(new ArrayList<>(episodes));
        }
    }
}
