package tv.caldelio.threeready.api.tv.model;

import android.content.ContentValues;

import java.io.Serializable;

import tv.caldelio.threeready.api.tv.ChannelEntitlementType;
import tv.caldelio.threeready.api.tv.ChannelType;

/**
 * Generic interface for generating
 * android provider compatible content values.
 */
public abstract class TvChannel implements Serializable {

    /**
     * @return Identifier of the channel.
     */
    public abstract String getId();

    /**
     * @return User friendly channel number.
     */
    public abstract int getNumber();

    /**
     * Update the number or order of the channel.
     * It is used to normalize the number order in TV lists.
     */
    public abstract void normalizeNumber();

    /**
     * @return User friendly channel name.
     */
    public abstract String getName();

    /**
     * @return Channel image URL.
     */
    public abstract String getLogoUrl();

    /**
     * @return The type of the channel.
     */
    public abstract ChannelType getType();

    /**
     * @return The entitlement type of the given channel.
     */
    public abstract ChannelEntitlementType getEntitlementType();

    public abstract boolean isHdEnabled();

    /**
     * Subclasses without playback data get an empty string rather than null.
     */
    public String getPlaybackData() { return ""; }

    /**
     * @return True if the channel is marked as favorite, false otherwise.
     */
    public abstract boolean isFavorite();

    /**
     * Mark / Remove the given channel as favorite.
     */
    public abstract void setFavorite(boolean isFavorite);

    /**
     * @return The order of the channel in the channel list.
     */
    public abstract int getOrder();

    /**
     * @return The content values of the channel for the given provider.
     */
    public abstract ContentValues  toContentValues(long providerId);

    /**
     * @param o: Other channel instance to compare.
     * @return True if the given channel instance is the same channel.
     *         Two channel instances are the same if they have the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match means channels of different subclasses never compare equal, even
        // with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        TvChannel appChannel = (TvChannel) o;
        // Identity depends only on the id. The favorite flag and number do not affect it, and a
        // null id throws here.
        return getId().equals(appChannel.getId());
    }

    @Override
    public int hashCode() {
        // 31 * 17 + the id hash, consistent with equals. The id must not change while the channel
        // sits in hash collections.
        int result = 17;
        return 31 * result + getId().hashCode();
    }
}
