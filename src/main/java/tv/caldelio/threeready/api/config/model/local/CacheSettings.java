/*
 * Holds cache refresh and EPG loading-window settings read from the "cache_settings" section.
 * Getters that take a TimeUnit convert from the unit named in the key, minutes or hours, into the
 * caller's unit. The rest return raw counts.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;

public class CacheSettings implements Serializable, Component {
    @SerializedName("schedule_distribution_minutes")
    private int scheduleDistributionMinutes;

    @SerializedName("channels_refresh_hours")
    private int channelsRefreshHours;

    @SerializedName("epg_cache_update_min")
    private int epgCacheUpdateMin;

    @SerializedName("epg_extra_channels_cache")
    private int epgExtraChannelsCache;

    @SerializedName("epg_min_chunk_hours")
    private long epgMinimumChunkHours;

    @SerializedName("epg_max_chunk_hours")
    private long epgMaximumChunkHours;

    @SerializedName("worlds_top_categories_cache_update_hours")
    private int worldsTopCategoriesCacheUpdateHours;

    @SerializedName("worlds_items_cache_update_hours")
    private int worldsItemsCacheUpdateHours;

    @SerializedName("epg_loading_window_past_hours")
    private long epgLoadingWindowPastHours;

    @SerializedName("epg_loading_window_future_hours")
    private long epgLoadingWindowFutureHours;

    @SerializedName("epg_future_update_broadcasts_interval_days")
    private int futureUpdateBroadcastsIntervalDays;

    @SerializedName("epg_past_update_broadcasts_interval_days")
    private int pastUpdateBroadcastsIntervalDays;

    /**
     * Converts from minutes, so 15 gives 900 in SECONDS.
     */
    public long getScheduleDistribution(TimeUnit unit) {
        return unit.convert(scheduleDistributionMinutes, TimeUnit.MINUTES);
    }

    /**
     * Converts from hours. For example, 6 gives 21600000 in MILLISECONDS, and 6 truncates to 0 in
     * DAYS.
     */
    public long getChannelsRefreshInterval(TimeUnit unit) {
        return unit.convert(channelsRefreshHours, TimeUnit.HOURS);
    }

    /**
     * Converts from minutes, matching the "epg_cache_update_min" key.
     */
    public long getEpgCacheUpdate(TimeUnit unit) {
        return unit.convert(epgCacheUpdateMin, TimeUnit.MINUTES);
    }

    /**
     * Returned in hours as stored, with no TimeUnit parameter.
     */
    public long getEpgMinimumChunkHours() {
        return epgMinimumChunkHours;
    }

    /**
     * Raw day count, 0 when the key is missing.
     */
    public int getPastUpdateBroadcastsIntervalDays() {
        return pastUpdateBroadcastsIntervalDays;
    }

    public int getFutureUpdateBroadcastsIntervalDays() {
        return futureUpdateBroadcastsIntervalDays;
    }

    /**
     * Stored as hours in a long and then converted. For example, 48 stays 48 in HOURS and becomes
     * 2 in DAYS.
     */
    public long getEpgLoadingWindowFuture(TimeUnit unit) {
        return unit.convert(epgLoadingWindowFutureHours, TimeUnit.HOURS);
    }
}
