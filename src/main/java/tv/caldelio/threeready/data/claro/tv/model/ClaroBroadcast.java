/*
 * Gson-mapped programme entry from the Claro backend that answers the Broadcast interface. It
 * converts second-based times and durations to milliseconds and fills fixed values where the
 * backend sends nothing. Most getters return a field as is. toContentValues builds one database
 * row from those getters rather than from the raw fields, so changing a getter also changes what
 * is stored.
 */
package tv.caldelio.threeready.data.claro.tv.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.claro.generic.model.ClaroImage;

/**
 * Claro implementation of broadcast interface,
 *
 */
public class ClaroBroadcast implements Broadcast {

    /**
     * Programme id; it is unique only together with channelId, see getId.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("channel_id")
    private String channelId;

    @SerializedName("episode_no")
    private int episodeNo;

    @SerializedName("season_no")
    private int seasonNo;

    @SerializedName("title")
    private String title;

    @SerializedName("summary")
    private String summary;

    @SerializedName("description")
    private String description;

    @SerializedName("short_summary")
    private String shortSummary;

    @SerializedName("release_year")
    private int releaseYear;

    @SerializedName("parental_rating")
    private Integer parentalRating;

    @SerializedName("parental_rating_labels")
    private List<String> parentalRatingLabels;

    @SerializedName("self_parental")
    private boolean selfParental;

    /**
     * Run length in seconds; getDuration multiplies it by 1000.
     */
    @SerializedName("run_length")
    private long duration;

    @SerializedName("series_id")
    private String seriesId;

    @SerializedName("season_id")
    private String seasonId;

    /**
     * Start and end arrive in seconds; getStart and getEnd scale them to milliseconds.
     */
    @SerializedName("air_time_start")
    private long airTimeStart;

    @SerializedName("air_time_end")
    private long airTimeEnd;

    @SerializedName("air_time_start_date_format")
    private String airTimeStartDateFormat;

    @SerializedName("air_time_end_date_format")
    private String airTimeEndDateFormat;

    @SerializedName("genres")
    private List<String> genres;

    @SerializedName("images")
    private ClaroImage images;

    @SerializedName("is_catchup")
    private boolean isCatchup;

    @SerializedName("is_replayable")
    private boolean isReplayable;

    @SerializedName("is_recordable")
    private boolean isRecordable;

    @SerializedName("language")
    private String language;

    /**
     * Preferred source of the stored content value; programType is used only when this is null or
     * empty.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("program_type")
    public String programType;

    public String getLanguage() {
        return language;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public boolean isBlackListed() {
        return false;
    }

    @Override
    public String getId() {
        // Concatenates channel id and programme id with no separator, so "12" + "345" and "123" +
        // "45" both give "12345"; getProgramId returns the bare id.
        return channelId + id;
    }

    @Override
    public String getProgramId() {
        return id;
    }

    @Override
    public long getStart() {
        // Seconds to milliseconds in long arithmetic, since airTimeStart is a long; e.g. 1500
        // becomes 1500000.
        return airTimeStart * 1000;
    }

    @Override
    public long getEnd() {
        return airTimeEnd * 1000;
    }

    @Override
    public long getReplayWindow() {
        return 0L;
    }

    @Override
    public long getPrePadding() {
        return 0L;
    }

    @Override
    public long getPostPadding() {
        return 0L;
    }

    @Override
    public boolean isNPVREnabled() {
        return isRecordable;
    }

    @Override
    public boolean isCatchup() {
        return isCatchup;
    }

    @Override
    public boolean isReplayEnabled() {
        return isReplayable;
    }


    @Override
    public Content getContent() {
        return Content.Program;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isEntitled() {
        return true;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Backed by the summary field.
     */
    @Override
    public String getShortDescription() {
        return summary;
    }

    @Override
    public int getSeasonNumber() {
        return seasonNo;
    }

    @Override
    public int getEpisodeNumber() {
        return episodeNo;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    @Override
    public List<String> getGenres() {
        // Never returns null: a missing genres array yields an immutable empty list, which
        // toContentValues joins to an empty string.
        return genres != null ? genres : Collections.emptyList();
    }

    @Override
    public String getImageUrl(Alignment querySize) {
        // Returns an empty string rather than null when the backend sent no images; otherwise
        // ClaroImage chooses the URL for the requested size.
        return images != null ? images.getImageUrl(querySize) : "";
    }

    @Override
    public ParentalRating getParentalRating() {
        // Passes the boxed rating, which is null when the JSON omits parental_rating;
        // ParentalRating.valueOf decides how that case maps.
        return ParentalRating.valueOf(parentalRating);
    }

    @Override
    public boolean isSelfParental() {
        return selfParental;
    }

    @Override
    public List<String> getParentalRatingLabel() {
        // May be null when the backend omits the labels; unlike getGenres, there is no empty-list
        // fallback.
        return parentalRatingLabels;
    }

    @Override
    public boolean canPlayDashRecordingOnDevice() {
        // The device plays the backend's DASH streams, recordings included.
        return true;
    }

    @Override
    public long getDuration() {
        // Seconds to milliseconds, e.g. a run_length of 3600 gives 3600000.
        return duration * 1000;
    }

    @Override
    public String getReleaseYear() {
        // A year of zero or less, including a missing year that Gson leaves at 0, gives an empty
        // string; 1999 gives "1999".
        return releaseYear > 0 ? Integer.toString(releaseYear) : "";
    }

    @Override
    public List<String> getProductionCountries() {
        return Collections.emptyList();
    }

    @Override
    public String getEpisodeTitle() {
        // There is no episode title provided by the backend.
        return title;
    }

    @Override
    public ContentValues toContentValues(long lastUpdated) {
        // The keys here are the column names of the stored programme row; derived values
        // (milliseconds, joined lists, minimum age) are stored, not the raw JSON.
        ContentValues programs = new ContentValues();
        programs.put("broadcast_id", getId());
        programs.put("channel_id", getChannelId());
        programs.put("language", getLanguage());
        programs.put("start", getStart());
        programs.put("end", getEnd());
        programs.put("is_live", isLive());
        programs.put("is_replayable", isReplayEnabled());
        programs.put("is_self_parental", isSelfParental());
        programs.put("title", getTitle());
        programs.put("description", getDescription());
        programs.put("short_description", getShortDescription());
        programs.put("season_number", getSeasonNumber());
        programs.put("episode_number", getEpisodeNumber());
        programs.put("season_id", getSeasonId());
        programs.put("program_id", getProgramId());
        programs.put("series_id", getSeriesId());
        // Genres and countries are each stored as one comma-joined string, e.g. [Drama, Crime]
        // becomes "Drama,Crime".
        programs.put("genres", String.join(",", getGenres()));
        // Stores only the minimum age of the rating, not the labels.
        programs.put("parental_rating", getParentalRating().getMinimumAge());
        // Image types and URLs are stored as two parallel values from ClaroImage, or as empty
        // strings when there are no images.
        programs.put("image_types", images != null ? images.getImageTypes() : "");
        programs.put("image_urls", images != null ? images.getUrls() : "");
        programs.put("duration", getDuration());
        programs.put("release_year", getReleaseYear());
        // Uses type when it is non-empty, else programType; e.g. type "" with programType "movie"
        // stores "movie".
        programs.put("content", !TextUtils.isEmpty(type) ? type : programType);
        programs.put("countries", String.join(",", getProductionCountries()));
        programs.put("last_updated", lastUpdated);
        return programs;
    }
}
