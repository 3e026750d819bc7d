/*
 * Holds the current playback metadata Bundle in an AtomicReference and reads typed values from it.
 * Each instance getter reads the current Bundle and relies on static helpers that accept any
 * Bundle, so other code can parse metadata without an instance. Each helper looks data up under a
 * fixed key. Broadcast data is searched in the order live, replay, recording; general content adds
 * trailer and then VOD after these. Missing data gives null, 0, false, an empty string or
 * ParentalRating.Undefined, depending on the getter.
 */
package tv.caldelio.threeready.player;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;

public class PlaybackDetailsItem extends AtomicReference<Bundle> {

    public PlaybackDetailsItem() {
        // Starting with an empty Bundle means the getters see a Bundle rather than null until
        // something sets null.
        super(new Bundle());
    }

    /**
     * Swaps in a fresh empty Bundle and returns it for the caller to fill. Code already holding
     * the previous Bundle keeps its old contents, and values such as the favorite flag are not
     * carried over.
     */
    public Bundle newAndGet() {
        Bundle bundle = new Bundle();
        super.set(bundle);
        return bundle;
    }

    public String getChannelId() {
        return getChannelId(super.get());
    }

    public String getProgramId() {
        return getProgramId(super.get());
    }

    @Deprecated
    public String getEventId() {
        // Only broadcast sources (live, replay, recording) are checked here. getItemId also falls
        // back to trailer and then VOD data.
        BaseContentItem contentItem = getBroadcastItem(get());
        if (contentItem == null) {
            return null;
        }

        return contentItem.getId();
    }

    public String getItemId() {
        BaseContentItem contentItem = getContentItem(get());
        if (contentItem == null) {
            return null;
        }

        return contentItem.getId();
    }

    public ParentalRating getParentalRating() {
        BaseContentItem contentItem = getContentItem(get());
        if (contentItem == null) {
            // Without any content item the rating is Undefined rather than null.
            return ParentalRating.Undefined;
        }

        return contentItem.getParentalRating();
    }

    public String getItemTitle() {
        BaseContentItem contentItem = getContentItem(get());
        if (contentItem == null) {
            return null;
        }

        return contentItem.getTitle();
    }

    public Number getItemSeasonNr() {
        ContentItem contentItem = getContentItem(get());
        if (contentItem == null) {
            return null;
        }

        return contentItem.getSeasonNumber();
    }

    public Number getItemEpisodeNr() {
        ContentItem contentItem = getContentItem(get());
        if (contentItem == null) {
            return null;
        }

        return contentItem.getEpisodeNumber();
    }

    public String getItemEpisodeTitle() {
        ContentItem contentItem = getContentItem(get());
        if (contentItem == null) {
            return null;
        }

        return contentItem.getEpisodeTitle();
    }

    public long getDuration() {
        ContentItem contentItem = getContentItem(get());
        if (contentItem == null) {
            // Returns 0 when there is no content; otherwise it returns whatever duration the
            // content item reports.
            return 0;
        }

        return contentItem.getDuration();
    }

    public long getStartTime() {
        // Start and end come only from broadcast sources, so VOD or trailer metadata gives 0 for
        // both.
        Broadcast broadcast = getBroadcastItem(get());
        if (broadcast == null) {
            return 0;
        }

        return broadcast.getStart();
    }

    public long getEndTime() {
        Broadcast broadcast = getBroadcastItem(get());
        if (broadcast == null) {
            return 0;
        }

        return broadcast.getEnd();
    }

    public String getProviderId() {
        return getProviderId(super.get());
    }

    public void setFavorite(boolean isFavorite) {
        // Writes into the current Bundle in place, so the flag is lost when newAndGet replaces
        // that Bundle.
        super.get().putBoolean("EXTRA_CHANNEL_IS_FAVORITE", isFavorite);
    }

    public boolean isFavorite() {
        Bundle bundle = super.get();
        // A missing key reads as not favorite.
        if (bundle == null || !bundle.containsKey("EXTRA_CHANNEL_IS_FAVORITE")) {
            return false;
        }

        return bundle.getBoolean("EXTRA_CHANNEL_IS_FAVORITE", true);
    }

    public static class AudioSubtitlesInfo {
        private String language;
        private String format;

        enum TYPE {
            AUDIO,
            SUBTITLES
        }
    }

    /**
     * The broadcast's channel takes precedence over the EXTRA_CHANNEL_ID entry. When neither is
     * present the result is an empty string, not null, unlike the other id getters.
     */
    public static String getChannelId(Bundle data) {
        Broadcast broadcast = getBroadcastItem(data);
        if (broadcast != null) {
            return broadcast.getChannelId();
        }

        if (data != null && data.containsKey("EXTRA_CHANNEL_ID")) {
            return data.getString("EXTRA_CHANNEL_ID");
        }

        return "";
    }

    public static String getProgramId(Bundle data) {
        Broadcast broadcast = getBroadcastItem(data);
        if (broadcast != null) {
            return broadcast.getProgramId();
        }

        return null;
    }

    public static String getProviderId(Bundle data) {
        if (data != null && data.containsKey("EXTRA_VOD_PLAYER_DATA")) {
            // The provider id is the id of the VOD item stored under EXTRA_VOD_PLAYER_DATA. It is
            // only looked up when that key is present.
            return getVodPlayerData(data).getId();
        }

        return null;
    }

    public static Broadcast getReplayPlayerData(Bundle data) {
        if ((data != null) && data.containsKey("EXTRA_REPLAY_PLAYER_DATA")) {
            return (Broadcast) data.getSerializable("EXTRA_REPLAY_PLAYER_DATA");
        }
        return null;
    }

    public static Broadcast getLivePlayerData(Bundle data) {
        if ((data != null) && data.containsKey("EXTRA_LIVE_PLAYER_DATA")) {
            return (Broadcast) data.getSerializable("EXTRA_LIVE_PLAYER_DATA");
        }
        return null;
    }

    public static VodItem getVodPlayerData(Bundle data) {
        if ((data != null) && data.containsKey("EXTRA_VOD_PLAYER_DATA")) {
            return (VodItem) data.getSerializable("EXTRA_VOD_PLAYER_DATA");
        }
        return null;
    }

    public static VodVariant getVodVariantPlayerData(Bundle data) {
        if ((data != null) && data.containsKey("EXTRA_VOD_VARIANT_PLAYER_DATA")) {
            return (VodVariant) data.getSerializable("EXTRA_VOD_VARIANT_PLAYER_DATA");
        }
        return null;
    }

    public static VodItem getTrailerPlayerData(Bundle data) {
        if ((data != null) && data.containsKey("EXTRA_TRAILER_PLAYER_DATA")) {
            return (VodItem) data.getSerializable("EXTRA_TRAILER_PLAYER_DATA");
        }
        return null;
    }

    public static TutorialPlayerData getTutorialPlayerData(Bundle data) {
        if ((data != null) && data.containsKey("EXTRA_TUTORIAL_PLAYER_DATA")) {
            // Tutorial data is read with the untyped get and cast, whereas the other entries use
            // getSerializable.
            return (TutorialPlayerData) data.get("EXTRA_TUTORIAL_PLAYER_DATA");
        }
        return null;
    }

    public static Recording getRecordingPlayerData(Bundle data) {
        if ((data != null) && data.containsKey("EXTRA_RECORDING_PLAYER_DATA")) {
            return (Recording) data.getSerializable("EXTRA_RECORDING_PLAYER_DATA");
        }
        return null;
    }

    public static TvChannel getChannelData(Bundle data) {
        if ((data != null) && data.containsKey("EXTRA_CHANNEL_DATA")) {
            return (TvChannel) data.getSerializable("EXTRA_CHANNEL_DATA");
        }
        return null;
    }

    /**
     * The first non-null source wins. Example: a Bundle holding both live and replay broadcasts
     * yields the live one.
     */
    private static Broadcast getBroadcastItem(Bundle data) {
        Broadcast broadcast = getLivePlayerData(data);
        if (broadcast == null) {
            broadcast = getReplayPlayerData(data);
        }
        if (broadcast == null) {
            broadcast = getRecordingPlayerData(data);
        }

        return broadcast;
    }

    /**
     * Uses the same broadcast order as getBroadcastItem, then falls back to the trailer and
     * finally the VOD item. A Bundle with only a trailer and a VOD item therefore yields the
     * trailer.
     */
    public static ContentItem getContentItem(Bundle data) {
        ContentItem contentItem = getLivePlayerData(data);
        if (contentItem == null) {
            contentItem = getReplayPlayerData(data);
        }
        if (contentItem == null) {
            contentItem = getRecordingPlayerData(data);
        }
        if (contentItem == null) {
            contentItem = getTrailerPlayerData(data);
        }
        if (contentItem == null) {
            contentItem = getVodPlayerData(data);
        }

        return contentItem;
    }

    public static PlaybackEventAction getEventAction(Bundle data) {
        // Returns the playback event action stored under EXTRA_ACTION_DATA, or null when the
        // Bundle is null or lacks that key.
        if ((data != null) && data.containsKey("EXTRA_ACTION_DATA")) {
            return (PlaybackEventAction) data.getSerializable("EXTRA_ACTION_DATA");
        }
        return null;
    }

}
