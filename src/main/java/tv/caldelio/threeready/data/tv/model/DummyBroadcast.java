/*
 * Carries a Broadcast with only id, channel id, title, description, start and end, set through its
 * Builder. Every other Broadcast member returns a fixed value such as an empty list, zero, null or
 * false. The program id reuses the id. Equality and hashing rest on the id alone, so an instance
 * compares equal to any Broadcast with the same id.
 */
package tv.caldelio.threeready.data.tv.model;

import android.content.ContentValues;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * Fields are package-private and written only by the Builder; after build nothing but further
 * calls on that same builder changes them.
 */
public class DummyBroadcast implements Broadcast {
    String id;
    String channelId;
    String title;
    String description;
    long start;
    long end;

    @Override
    public String getId() {
        return id;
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
    public String getTitle() {
        return title;
    }

    /**
     * Returns the broadcast id, so program id and id are always the same here.
     */
    @Override
    public String getProgramId() {
        return id;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public List<String> getGenres() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getProductionCountries() {
        return Collections.emptyList();
    }

    /**
     * Fixed answers, Content.Default and ParentalRating.NotReceived, whatever was built.
     */
    @Override
    public Content getContent() {
        return Content.Default;
    }

    @Override
    public ParentalRating getParentalRating() {
        return ParentalRating.NotReceived;
    }

    @Override
    public List<String> getParentalRatingLabel() {
        return Collections.emptyList();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    /**
     * Same id rule as BroadcastDBModel: equal to any Broadcast with a matching non-null id,
     * otherwise only to itself.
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
        return DummyBroadcast.class.getSimpleName() + "{" +
                "id[" + getId() + "]," +
                "channelId[" + getChannelId() + "]," +
                "title[" + getTitle() + "]" +
                '}';
    }

    /**
     * Unlike BroadcastDBModel, which answers true here, this always reports that DASH recordings
     * cannot play on the device.
     */
    @Override
    public boolean canPlayDashRecordingOnDevice() {
        return false;
    }

    @Override
    public long getDuration() {
        return 0L;
    }

    @Override
    public int getEpisodeNumber() {
        return 0;
    }

    @Override
    public String getEpisodeTitle() {
        return null;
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
    public String getReleaseYear() {
        return null;
    }

    @Override
    public long getReplayWindow() {
        return 0L;
    }

    @Override
    public int getSeasonNumber() {
        return 0;
    }

    @Override
    public String getSeriesId() {
        return null;
    }

    @Override
    public String getShortDescription() {
        return null;
    }

    @Override
    public boolean isBlackListed() {
        return false;
    }

    @Override
    public boolean isCatchup() {
        return false;
    }

    /**
     * Reports entitled, while the live, replay, recording, catch-up and blacklist flags all answer
     * false.
     */
    @Override
    public boolean isEntitled() {
        return true;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isNPVREnabled() {
        return false;
    }

    @Override
    public boolean isReplayEnabled() {
        return false;
    }

    @Override
    public boolean isSelfParental() {
        return false;
    }

    @Override
    public ContentValues toContentValues(long updateTime) {
        return null;
    }

    /**
     * Creates a new Builder instance for the {@link Broadcast}.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each Builder owns a single DummyBroadcast created in its constructor; build hands back that
     * instance, not a copy, so one builder yields one object.
     */
    public static final class Builder {
        private final DummyBroadcast broadcast;

        public Builder() {
            broadcast = new DummyBroadcast();
        }

        public Builder setId(String id) {
            broadcast.id = id;
            return this;
        }

        public Builder setChannelId(String channelId) {
            broadcast.channelId = channelId;
            return this;
        }

        public Builder setTitle(String title) {
            broadcast.title = title;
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

        public Builder setDescription(String description) {
            broadcast.description = description;
            return this;
        }

        public DummyBroadcast build() {
            return broadcast;
        }
    }
}
