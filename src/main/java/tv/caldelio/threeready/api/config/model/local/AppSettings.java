/*
 * Holds application-wide settings that Gson reads from the "application_settings" section of the
 * local config. They cover timeouts, seeking and skipping steps, EPG layout, PIN, authentication
 * retry and replay values. Values arrive as plain numbers whose unit is implied by each key.
 * Getters that take a TimeUnit read the stored value as seconds and convert it to the caller's
 * unit, while the rest return raw numbers. Any key missing from the JSON leaves 0, false or null.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;

public class AppSettings implements Serializable, Component {
    @SerializedName("query_timeout_seconds")
    private int queryTimeout;

    @SerializedName("scan_timeout_seconds")
    private int scanTimeoutSeconds;

    @SerializedName("zapper_timeout_seconds")
    private int zapperTimeoutSeconds;

    @SerializedName("time_set_timeout_seconds")
    private int timeSetTimeoutSeconds;

    @SerializedName("player_ui_disappear_timeout")
    private int playerUiDisappearTimeout;

    @SerializedName("ott_encodings")
    private List<String> ottEncodings;

    @SerializedName("remote_name")
    private String remoteName;

    @SerializedName("max_number_of_channels")
    private int maxNumberOfChannels;

    @SerializedName("minimum_seeking_speed_seconds")
    private int minimumSeekingSpeedSeconds;

    @SerializedName("maximum_seeking_speed_seconds")
    private int maximumSeekingSpeedSeconds;

    @SerializedName("maximum_seeking_speed_rewind_seconds")
    private int maximumSeekingSpeedRewindSeconds;

    @SerializedName("single_press_jump_factor_percentage")
    private int singlePressJumpFactorPercentage;

    @SerializedName("long_press_jump_factor")
    private int longPressJumpFactor;

    @SerializedName("spinner_delay_seconds")
    private int spinnerDelay;

    @SerializedName(value = "parental_control_temporal_unblock_seconds")
    private long parentalControlTemporalUnblockSeconds;

    @SerializedName(value = "single_skip_back_seconds")
    private int skipBackSeconds;

    @SerializedName(value = "single_skip_forward_seconds")
    private int skipForwardSeconds;

    @SerializedName(value = "long_press_skip_factor")
    private int longPressSkipFactor;

    @SerializedName("apps_page_collection_columns_number")
    private int appsCollectionColumnsNumber;

    @SerializedName(value = "continue_watch_percentage")
    private float continueWatchPercentage;

    @SerializedName("filtered_broadcasts_time_frame_days")
    private int filteredBroadcastsTimeFrameDays;

    @SerializedName(value = "system_update_check_hours")
    private int systemUpdateCheckHours;

    @SerializedName(value = "system_update_timeout_seconds")
    private int systemUpdateTimeoutSeconds;

    @SerializedName(value = "guide_page_size_hours")
    private int programGuidePageSizeHours;

    @SerializedName(value = "guide_timeout_seconds")
    private int guideTimeoutSeconds;

    @SerializedName("stripe_default_limit")
    private int stripeDefaultLimit;

    @SerializedName(value = "epg_selectable_rows")
    private int epgSelectableRows;

    @SerializedName(value = "epg_visible_rows")
    private int epgVisibleRows;

    @SerializedName(value = "epg_visible_frame_length")
    private int epgVisibleFrameLength;

    @SerializedName(value = "epg_timeline_interval_value_minutes")
    private int timelineIntervalValueMinutes;

    @SerializedName(value = "pin_blocked_counter_seconds")
    private int pinBlockedCounter;

    @SerializedName(value = "pin_attempts_number")
    private int pinAttemptsNumber;

    @SerializedName(value = "epg_cache_sync_timeout_seconds")
    private int epgCacheSyncTimeoutSeconds;

    @SerializedName("block_restricted_content")
    private boolean blockRestrictedContent;

    @SerializedName("ping_address")
    private String pingAddress;

    @SerializedName("authentication_minimum_retry_timeout_seconds")
    private int authenticationMinimumRetryTimeoutSeconds;

    @SerializedName("authentication_maximum_retry_timeout_seconds")
    private int authenticationMaximumRetryTimeoutSeconds;


    @SerializedName("authentication_suspend_seconds")
    private int authenticationSuspendSeconds;

    @SerializedName("cable_check_period_seconds")
    private int cableCheckPeriodSeconds;

    @SerializedName("myworld_rootid_retry_min_seconds")
    private int myWorldRootIdRetryMinSeconds;

    @SerializedName("myworld_rootid_retry_max_seconds")
    private int myWorldRootIdRetryMaxSeconds;

    @SerializedName("vod_new_content_marker_availability_days")
    private int vodNewContentMarkerAvailabilityDays;

    @SerializedName("product_replay_ids")
    private String[] productReplayIds;

    @SerializedName("product_replay_windows")
    private Map<String, Integer> productReplayWindows;

    /**
     * Returns the raw count. The key names it in seconds, but no conversion is applied here.
     */
    public int getQueryTimeout() {
        return queryTimeout;
    }

    /**
     * TimeUnit.convert multiplies toward finer units and truncates toward coarser ones. For
     * example, 30 seconds gives 30000 in MILLISECONDS and 0 in MINUTES.
     */
    public long getScanTimeout(TimeUnit unit) {
        return unit.convert(scanTimeoutSeconds, TimeUnit.SECONDS);
    }

    /**
     * Uses the same seconds-based conversion as getScanTimeout, so 5 gives 5000 in MILLISECONDS.
     */
    public long getZapperTimeout(TimeUnit unit) {
        return unit.convert(zapperTimeoutSeconds, TimeUnit.SECONDS);
    }

    /**
     * Column count for the apps page collection, 0 if absent.
     */
    public int getAppsCollectionColumnsNumber() {
        return appsCollectionColumnsNumber;
    }

    /**
     * Converts from seconds like the other TimeUnit getters.
     */
    public long getTimeSetTimeout(TimeUnit unit) {
        return unit.convert(timeSetTimeoutSeconds, TimeUnit.SECONDS);
    }

    /**
     * The key carries no unit, but this getter reads the value as seconds, so 4 returns 4000 in
     * MILLISECONDS.
     */
    public long getPlayerUiDisappearTimeout(TimeUnit unit) {
        return unit.convert(playerUiDisappearTimeout, TimeUnit.SECONDS);
    }

    /**
     * A missing list becomes Collections.emptyList(), which is immutable. Callers can iterate
     * without a null check but must not add to it. A present list is returned as the field itself.
     */
    public List<String> getOttEncodings() {
        return ottEncodings == null ? Collections.emptyList() : ottEncodings;
    }

    /**
     * Returns the seconds value as stored in a long, with no unit conversion.
     */
    public long getParentalControlTemporalUnblockSeconds() {
        return parentalControlTemporalUnblockSeconds;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public int getMinimumSeekingSpeedSeconds() {
        return minimumSeekingSpeedSeconds;
    }

    public int getMaximumSeekingSpeedSeconds() {
        return maximumSeekingSpeedSeconds;
    }

    public int getMaximumSeekingSpeedRewindSeconds() {
        return maximumSeekingSpeedRewindSeconds;
    }

    /**
     * Raw value from the key ending in _percentage. It is not scaled to a fraction here.
     */
    public int getSinglePressJumpFactorPercentage() {
        return singlePressJumpFactorPercentage;
    }

    public int getLongPressJumpFactor() {
        return longPressJumpFactor;
    }

    /**
     * Raw value of "spinner_delay_seconds". Despite the key name, no seconds conversion is
     * applied.
     */
    public int getSpinnerDelay() {
        return spinnerDelay;
    }

    /**
     * Raw cap from JSON, 0 when missing. Nothing here enforces a minimum.
     */
    public int getMaxNumberOfChannels() {
        return maxNumberOfChannels;
    }

    /**
     * Raw seconds from "single_skip_back_seconds", not converted.
     */
    public int getSkipBackSeconds() {
        return skipBackSeconds;
    }

    public int getSkipForwardSeconds() {
        return skipForwardSeconds;
    }

    public int getLongPressSkipFactor() {
        return longPressSkipFactor;
    }

    /**
     * Float from JSON, returned unscaled, or 0.0 when the key is missing.
     */
    public float getContinueWatchPercentage() {
        return continueWatchPercentage;
    }

    public int getFilteredBroadcastsTimeFrameDays() {
        return filteredBroadcastsTimeFrameDays;
    }

    /**
     * The getter name differs from the field, but both refer to the "system_update_check_hours"
     * key. The value is returned as a raw hour count.
     */
    public int getSystemUpdateCheckPeriodHours() {
        return systemUpdateCheckHours;
    }

    /**
     * Converted from seconds like the other TimeUnit getters.
     */
    public long getSystemUpdateTimeout(TimeUnit unit) {
        return unit.convert(systemUpdateTimeoutSeconds, TimeUnit.SECONDS);
    }

    public int getStripeDefaultLimit() {
        return stripeDefaultLimit;
    }

    /**
     * Returns false when the key is missing, because Gson leaves the primitive default.
     */
    public boolean blockRestrictedContent() {
        return blockRestrictedContent;
    }

    /**
     * Returned as read, or null when absent.
     */
    public String getPingAddress() {
        return pingAddress;
    }
}
