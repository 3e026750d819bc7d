/*
 * Gson-mapped Claro channel that answers the TvChannel interface and can also be built by hand
 * through its Builder. Fields come from JSON or from Builder setters. Getters derive the logo URL,
 * the channel type and many fixed capability values, and toContentValues reads those getters to
 * produce one database row. Identity for equals and hashCode is the id alone.
 */
package tv.caldelio.threeready.data.claro.tv.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.tv.ChannelEntitlementType;
import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.claro.generic.model.ClaroImage;
import tv.caldelio.threeready.data.generic.glide.SingleImageModel;

/**
 * Claro TV channel
 *
 */
public class ClaroChannel extends TvChannel implements SingleImageModel {
    private static final String TAG = LogTag.makeTag(ClaroChannel.class);
    /**
     * Placeholder that getLogoUrl deletes from the logo URL.
     */
    private final String CLARO_CHANNEL_SCALE_TARGET = "{scale}";

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("channel_no")
    private int channelNo;

    @SerializedName("order_no")
    private int orderNumber;

    @Expose
    @SerializedName("is_hd")
    private Boolean isHd;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("images")
    private ClaroImage image;

    private long replayWindow;

    private boolean isFavorite = false;

    /**
     * Cache for getType; it stays null until the first call.
     */
    private ChannelType channelType = null;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public boolean isFavorite() {
        return isFavorite;
    }

    @Override
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    @Override
    public ContentValues toContentValues(long lastUpdated) {
        ContentValues channels = new ContentValues();
        channels.put("channel_id", getId());
        // Position and number both take the channel number; order_number takes the separate
        // backend ordering.
        channels.put("position", getNumber());
        channels.put("number", getNumber());
        channels.put("order_number", getOrder());
        channels.put("name", getName());
        channels.put("language", getLanguage());
        channels.put("logo_url", getLogoUrl());
        // Stored as the enum ordinal, so reordering the ChannelType constants changes what
        // existing rows mean.
        channels.put("type", getType().ordinal());
        channels.put("is_entitled", getEntitlementType().getValue());
        channels.put("is_adult", isAdult());
        channels.put("is_npvr_enabled", isNpvrEnabled());
        channels.put("is_hd_enabled", isHdEnabled());
        channels.put("has_epg", hasEpg());
        channels.put("is_3d", is3d());
        channels.put("resolution", getResolution());
        channels.put("replay_window", getReplayWindow());
        channels.put("can_replay", canReplay());
        channels.put("pre_padding", getPrePadSeconds());
        channels.put("post_padding", getPostPadSeconds());
        // Only DVBT broadcasts have Service ID
        if (getDvbtServiceId() > 0) {
            channels.put("dvbt_service_id", getDvbtServiceId());
        }
        channels.put("last_updated", lastUpdated);
        return channels;
    }

    @Override
    public String getImageUrl() {
        return getLogoUrl();
    }

    /**
     * Get the channel lcn:
     * @return the channel number.
     */
    @Override
    public int getNumber() {
        return channelNo;
    }

    /**
     * Reduce the channel lcn modulo 1000.
     */
    @Override
    public void normalizeNumber() {
        // Keeps the last three digits, e.g. 1205 becomes 205 and 999 stays 999; Java's remainder
        // keeps the sign, so a negative number stays negative.
        channelNo = channelNo % 1000;
    }

    /**
     * Return the URL to the channel logo.
     *
     * @return non null URL of the channel logo if it exists. Empty string otherwise.
     */
    @Override
    public String getLogoUrl() {
        // With no images object the result is an empty string; otherwise every {scale} placeholder
        // is removed, e.g. "logo_{scale}.png" becomes "logo_.png".
        if (image == null) {
            return "";
        }
        return image.getLogo().replace(CLARO_CHANNEL_SCALE_TARGET, "");
    }

    /**
     * Always null here, so toContentValues stores a null language unless this is overridden.
     */
    public String getLanguage() {
        return null;
    }

    @Override
    public ChannelType getType() {
        // The type is resolved once and cached, so later changes to type, e.g. through the Builder
        // after build, do not change the result.
        if (channelType == null) {
            // Matches enum names ignoring case: "app" gives APP and "Radio" gives RADIO; empty,
            // null or any other text such as "sat" falls back to TV.
            if (TextUtils.isEmpty(type)) {
                channelType = ChannelType.TV;
            } else if (ChannelType.APP.name().equalsIgnoreCase(type)) {
                channelType = ChannelType.APP;
            } else if (ChannelType.RADIO.name().equalsIgnoreCase(type)){
                channelType = ChannelType.RADIO;
            } else {
                channelType = ChannelType.TV;
            }
        }

        return channelType;
    }

    @Override
    public ChannelEntitlementType getEntitlementType() {
        return ChannelEntitlementType.UNKNOWN;
    }

    public long getDvbtServiceId() {
        return 0;
    }

    @Override
    public boolean isHdEnabled() {
        return true;
    }

    public boolean isAdult() {
        return false;
    }

    public boolean isNpvrEnabled() {
        return false;
    }

    public long getReplayWindow() {
        return replayWindow;
    }

    public String getResolution() {
        return "";
    }

    public boolean is3d() {
        return false;
    }

    public boolean hasEpg() {
        return true;
    }

    public boolean canReplay() {
        return true;
    }

    public int getPrePadSeconds() {
        return 0;
    }

    public int getPostPadSeconds() {
        return 0;
    }
    @Override
    public int getOrder(){
        return orderNumber;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, which matches equals; a null id still hashes without error.
        return Objects.hash(getId());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Accepts any TvChannel, not only ClaroChannel, so a ClaroAppChannel and a ClaroChannel
        // with the same id are equal.
        if (!(obj instanceof TvChannel)) {
            return false;
        }

        String otherId = ((TvChannel) obj).getId();
        String ownId = getId();
        // A channel with a null id is equal only to itself, even when the other object's id is
        // also null.
        if (ownId != null && ownId.equals(otherId)) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return TvChannel.class.getSimpleName() + "{"
                + "id[" + getId() + "],"
                + "name[" + getName() + "],"
                + "number[" + getNumber() + "]}";
    }

    /**
     * Each setter writes straight into one shared item, and build returns that same instance, so
     * calling setters after build changes the built channel; subclasses replace item in their
     * constructor.
     */
    public static class Builder {
        /**
         * This field initialiser runs before a subclass constructor body, so
         * ClaroAppChannel.Builder first allocates a ClaroChannel here and then replaces it.
         */
        ClaroChannel item = new ClaroChannel();

        public Builder setId(String id){
            item.id = id;
            return this;
        }

        public Builder setType(String type){
            item.type = type;
            return this;
        }

        public Builder setTitle(String name){
            item.title= name;
            return this;
        }

        public Builder setChannelNumber(int number){
            item.channelNo = number;
            return this;
        }

        public Builder setOrderNumber(int orderNumber){
            item.orderNumber = orderNumber;
            return this;
        }

        public Builder setImage(ClaroImage image){
            item.image = image;
            return this;
        }

        public ClaroChannel build(){
            return item;
        }
    }
}
