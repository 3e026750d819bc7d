/*
 * Holds one TV channel as a TvChannel, filled through the nested Builder, and doubles as a
 * single-image model whose image is the channel logo. Getters mostly return stored fields, but the
 * entitlement type is converted from its stored int on every call. The channel number can be cut
 * to its last three digits in place, and the favorite flag stays writable after building. Equality
 * and hashing use the id alone.
 */
package tv.caldelio.threeready.data.tv.model;

import android.content.ContentValues;

import java.util.Objects;

import tv.caldelio.threeready.api.tv.ChannelEntitlementType;
import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.SingleImageModel;

/**
 * Model which represents a {@link TvChannel} entry in the database.
 *
 */
public class ChannelDBModel extends TvChannel implements SingleImageModel {
    /**
     * Package-private fields written directly by the nested Builder.
     */
    String id;
    String name;
    String language;
    String logoUrl;
    String resolution;
    ChannelType type;
    int number;
    int order;
    long replayWindow;
    boolean hdEnabled;
    boolean hasEpg;
    boolean favorite;
    boolean adult;
    boolean is3d;
    boolean canReplay;
    boolean npvrEnabled;
    long dvbtServiceId;
    /**
     * Raw entitlement code, converted by getEntitlementType through
     * ChannelEntitlementType.Companion.fromInt each time it is read.
     */
    int entitled;
    int prePadSeconds;
    int postPadSeconds;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getNumber() {
        return number;
    }

    /**
     * Keeps the last three digits in place: 1105 becomes 105 and 42 stays 42; Java's remainder
     * keeps the sign, so -1205 becomes -205. Repeat calls change nothing further.
     */
    @Override
    public void normalizeNumber() {
        number = number % 1000;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public ChannelType getType() {
        return type;
    }

    @Override
    public ChannelEntitlementType getEntitlementType() {
        return ChannelEntitlementType.Companion.fromInt(entitled);
    }

    @Override
    public boolean isHdEnabled() {
        return hdEnabled;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Mutates the built instance; this is the only field with a setter outside the builder.
     */
    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Meets the SingleImageModel contract by returning the logo URL, which is null if the builder
     * never set it.
     */
    @Override
    public String getImageUrl() {
        return getLogoUrl();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    /**
     * Matches any TvChannel with the same non-null id; with a null id only the same object is
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TvChannel)) {
            return false;
        }

        TvChannel channel = (TvChannel) obj;

        return getId() != null
                && getId().equals(channel.getId());
    }

    /**
     * Labels the output with TvChannel's simple name rather than this class's name.
     */
    @Override
    public String toString() {
        return TvChannel.class.getSimpleName() + "{" +
                "id[" + getId() + "]," +
                "name[" + getName() + "]," +
                "number[" + getNumber() + "]," +
                " order[" + order + "]" +
                '}';
    }

    @Override
    public ContentValues toContentValues(long updateTime) {
        return null;
    }

    /**
     * build returns the same instance the setters wrote to, so setter calls made after build still
     * affect it.
     */
    public static class Builder {
        ChannelDBModel channel = new ChannelDBModel();

        public Builder setId(String id) {
            channel.id = id;
            return this;
        }

        public Builder setNumber(int number) {
            channel.number = number;
            return this;
        }

        public Builder setOrder(int order) {
            channel.order = order;
            return this;
        }

        public Builder setName(String name) {
            channel.name = name;
            return this;
        }

        public Builder setLanguage(String language) {
            channel.language = language;
            return this;
        }

        public Builder setLogoUrl(String logoUrl) {
            channel.logoUrl = logoUrl;
            return this;
        }

        public Builder setType(ChannelType type) {
            channel.type = type;
            return this;
        }

        public Builder setFavorite(boolean favorite) {
            channel.favorite = favorite;
            return this;
        }

        public Builder setHasEpg(boolean hasEpg) {
            channel.hasEpg = hasEpg;
            return this;
        }

        public Builder setEntitled(int entitled) {
            channel.entitled = entitled;
            return this;
        }

        public Builder setAdult(boolean adult) {
            channel.adult = adult;
            return this;
        }

        public Builder setHdEnabled(boolean hdEnabled) {
            channel.hdEnabled = hdEnabled;
            return this;
        }

        public Builder set3d(boolean is3d) {
            channel.is3d = is3d;
            return this;
        }

        public Builder setResolution(String resolution) {
            channel.resolution = resolution;
            return this;
        }

        public Builder setNpvrEnabled(boolean npvrEnabled) {
            channel.npvrEnabled = npvrEnabled;
            return this;
        }

        public Builder setReplayWindow(long replayWindow) {
            channel.replayWindow = replayWindow;
            return this;
        }

        public Builder setCanReplay(boolean canReplay) {
            channel.canReplay = canReplay;
            return this;
        }

        public Builder setPrePadding(int prePad) {
            channel.prePadSeconds = prePad;
            return this;
        }

        public Builder setPostPadding(int postPad) {
            channel.postPadSeconds = postPad;
            return this;
        }

        public ChannelDBModel build() {
            return channel;
        }

        public Builder setDvbtServiceId(long dvbt_service_id) {
            channel.dvbtServiceId = dvbt_service_id;
            return this;
        }
    }
}
