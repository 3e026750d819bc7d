/*
 * Holds one broadcast as a Broadcast, filled field by field through the nested Builder rather than
 * a constructor. Most getters hand back stored fields, while content and parental rating are kept
 * in raw form and converted on first request, then cached. Replay window, paddings, catch-up and
 * entitlement are fixed answers that ignore any stored data. Identity rests on the id alone, so an
 * instance compares equal to any Broadcast with the same id.
 */
package tv.caldelio.threeready.data.tv.model;

import android.content.ContentValues;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.Image;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * Model which represents a database entry of a {@link Broadcast} entry.
 *
 */
public class BroadcastDBModel implements Broadcast {

    private String id;
    private String programId;
    private String channelId;
    /**
     * Raw content value as given to the builder; getContent parses it into _content on first call.
     */
    private String content;
    private String releaseYear;
    private String language;
    private String title;
    private String description;
    private String shortDescription;
    private String episodeTitle;

    /**
     * Nullable rating code; getParentalRating converts it and caches the result in
     * _parentalRating.
     */
    private Integer parentalRating;
    private String seriesId;
    private String seasonId;

    private int seasonNumber;// default 0
    private int episodeNumber;// default 0

    private long start;
    private long end;
    private long duration;// default 0

    /**
     * Caches for getContent and getParentalRating; once filled they are not recomputed, so a later
     * builder setter on the raw field does not change what those getters return.
     */
    private Content _content;
    private ParentalRating _parentalRating;
    private Image images;
    /**
     * Start as empty lists so these getters never return null; the builder replaces them only for
     * non-blank input.
     */
    private List<String> genres = Collections.emptyList();
    private List<String> countries = Collections.emptyList();
    /**
     * Never filled, so getParentalRatingLabel always returns an empty list.
     */
    private final List<String> parentalRatingLabel = Collections.emptyList();
    /**
     * The builder has no setter for isHd, isBlackListed or isNPVREnabled, so on built instances
     * these keep false.
     */
    private boolean isHd;// default false
    private boolean isLive;// default false
    private boolean isReplayEnable;// default false
    private boolean isSelfParental;// default false
    private boolean isBlackListed;// default false
    private boolean isNPVREnabled;// default false
    private boolean canPlayDashRecordingOnDevice = true;// no column carries it: the device plays DASH recordings

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getProgramId() {
        return programId;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public long getStart() {
        return start;
    }

    @Override
    public long getEnd() {
        return end;
    }

    @Override
    public List<String> getGenres() {
        return genres;
    }

    /**
     * Delegates to the Image given through setImages; with no image set, images is null and this
     * call throws NullPointerException.
     */
    @Override
    public String getImageUrl(Alignment alignment) {
        return images.getImageUrl(alignment);
    }

    @Override
    public List<String> getProductionCountries() {
        return countries;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public int getSeasonNumber() {
        return seasonNumber;
    }

    @Override
    public int getEpisodeNumber() {
        return episodeNumber;
    }

    @Override
    public String getEpisodeTitle() {
        return episodeTitle;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    /**
     * Parses content on the first call and returns the cached value afterwards, as long as that
     * value is non-null.
     */
    @Override
    public Content getContent() {
        if (_content == null) {
            _content = Content.from(content);
        }

        return _content;
    }

    @Override
    public String getReleaseYear() {
        return releaseYear;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    /**
     * These five methods return fixed values whatever the builder set: no replay window, no pre or
     * post padding, never catch-up and always entitled.
     */
    @Override
    public long getReplayWindow() {
        return 0L;
    }

    @Override
    public long getPostPadding() {
        return 0L;
    }

    @Override
    public long getPrePadding() {
        return 0L;
    }

    @Override
    public boolean isCatchup() {
        return false;
    }

    @Override
    public boolean isEntitled() {
        return true;
    }

    /**
     * Same lazy pattern as getContent, converting the stored Integer, which stays null if the
     * builder never set it.
     */
    @Override
    public ParentalRating getParentalRating() {
        if (_parentalRating == null) {
            _parentalRating = ParentalRating.valueOf(parentalRating);
        }

        return _parentalRating;
    }

    @Override
    public boolean isSelfParental() {
        return isSelfParental;
    }

    @Override
    public boolean isReplayEnabled() {
        return isReplayEnable;
    }

    @Override
    public boolean isNPVREnabled() {
        return isNPVREnabled;
    }

    @Override
    public boolean canPlayDashRecordingOnDevice() {
        return canPlayDashRecordingOnDevice;
    }

    @Override
    public boolean isBlackListed(){
        return isBlackListed;
    }

    @Override
    public boolean isLive() {
        return isLive;
    }

    @Override
    public List<String> getParentalRatingLabel() {
        return parentalRatingLabel;
    }

    /**
     * Hashes only the id so it agrees with equals; a null id hashes to a fixed value.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    /**
     * Equal to any Broadcast implementation with the same non-null id, for example a
     * DummyBroadcast; instances with a null id are equal only to themselves.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Broadcast)) {
            return false;
        }

        Broadcast broadcast = (Broadcast) obj;

        return getId() != null
                && getId().equals(broadcast.getId());
    }

    @Override
    public String toString() {
        return "Broadcast{" +
                "channelId[" + getChannelId() + "]," +
                "start[" + TimeUtils.formatTimeCompact(getStart()) + "]," +
                "end[" + TimeUtils.formatTimeCompact(getEnd()) + "]," +
                "title[" + getTitle() + "]," +
                "id[" + getId() + "]" +
                '}';
    }

    @Override
    public ContentValues toContentValues(long updateTime) {
        return null;
    }

    /**
     * Writes straight into one BroadcastDBModel; build returns that same instance, so setter calls
     * after build still change the built object and one builder yields only one broadcast.
     */
    public static class Builder {
        BroadcastDBModel broadcast = new BroadcastDBModel();

        public Builder setId(String id) {
            broadcast.id = id;
            return this;
        }

        public Builder setLanguage(String language) {
            broadcast.language = language;
            return this;
        }

        public Builder setProgramId(String programId) {
            broadcast.programId = programId;
            return this;
        }

        public Builder setChannelId(String channelId) {
            broadcast.channelId = channelId;
            return this;
        }

        public Builder setStart(long start) {
            broadcast.start = start;
            return this;
        }

        public Builder setEnd(long end) {
            broadcast.end = end;
            return this;
        }

        public Builder setTitle(String title) {
            broadcast.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            broadcast.description = description;
            return this;
        }

        public Builder setShortDescription(String shortDescription) {
            broadcast.shortDescription = shortDescription;
            return this;
        }

        /**
         * Splits on commas without trimming: "Drama,Comedy" gives [Drama, Comedy], while "Drama,
         * Comedy" keeps a leading space on the second entry. Input that StringUtils.isBlank
         * accepts leaves the previous list, empty by default. The result comes from Arrays.asList,
         * so it is fixed-size.
         */
        public Builder setGenres(String genres) {
            if (!StringUtils.isBlank(genres)) {
                broadcast.genres = Arrays.asList(genres.split(","));
            }
            return this;
        }

        public Builder setCountries(String countries) {
            if (!StringUtils.isBlank(countries)) {
                broadcast.countries = Arrays.asList(countries.split(","));
            }
            return this;
        }

        public Builder setSeasonNumber(int seasonNumber) {
            broadcast.seasonNumber = seasonNumber;
            return this;
        }

        public Builder setEpisodeNumber(int episodeNumber) {
            broadcast.episodeNumber = episodeNumber;
            return this;
        }

        public Builder setSeasonId(String seasonId) {
            broadcast.seasonId = seasonId;
            return this;
        }

        public Builder setSeriesId(String seriesId) {
            broadcast.seriesId = seriesId;
            return this;
        }

        public Builder setContent(String content) {
            broadcast.content = content;
            return this;
        }

        public Builder setParentalRating(Integer parentalRating) {
            broadcast.parentalRating = parentalRating;
            return this;
        }

        public Builder setImages(Image image) {
            this.broadcast.images = image;
            return this;
        }

        public Builder setDuration(long duration) {
            broadcast.duration = duration;
            return this;
        }

        public Builder setReleaseYear(String releaseYear) {
            broadcast.releaseYear = releaseYear;
            return this;
        }

       public Builder setLive(boolean live) {
            broadcast.isLive = live;
            return this;
        }

        public Builder setReplayEnable(boolean replayEnable) {
            broadcast.isReplayEnable = replayEnable;
            return this;
        }

        public Builder setSelfParental(boolean selfParental) {
            broadcast.isSelfParental = selfParental;
            return this;
        }

        public Broadcast build() {
            return broadcast;
        }
    }
}
