/*
 * Holds playback configuration read from JSON through Gson field names, and exposes its durations
 * through getters that convert a stored seconds or milliseconds value into whatever TimeUnit the
 * caller asks for. The nested PrimeTime and PrimeTimeOfTheNextDay objects carry time strings keyed
 * by default and PST.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;

/**
 * Playback settings.
 */
public class PlaybackSettings implements Serializable, Component {

    @SerializedName("mw_playback_timeout_seconds")
    private long mwPlaybackTimeoutSeconds;

    @SerializedName("ott_playback_timeout_seconds")
    private long ottPlaybackTimeoutSeconds;

    @SerializedName("playback_fallback_timeout_seconds")
    private long playbackFallbackTimeoutSeconds;

    @SerializedName("ott_live_edge_latency_ms")
    private long ottLiveEdgeLatencyMs;

    /**
     * Boxed Long, unlike the primitive fields above, so a key absent from the JSON stays null
     * rather than becoming 0.
     */
    @SerializedName("ott_live_player_min_buffer_seconds")
    private Long ottLivePlayerMinBufferSeconds;

    @SerializedName("ott_live_player_max_buffer_seconds")
    private Long ottLivePlayerMaxBufferSeconds;

    @SerializedName("ott_player_min_buffer_seconds")
    private Long ottPlayerMinBufferSeconds;

    @SerializedName("ott_player_max_buffer_seconds")
    private Long ottPlayerMaxBufferSeconds;

    @SerializedName("ott_profile_blacklist_timeout_seconds")
    private Long ottProfileBlacklistTimeoutSeconds;

    @SerializedName("stun_server_host")
    private String stunServerHost;

    @SerializedName("stun_server_port")
    private int stunServerPort;

    @SerializedName("heartbeat")
    private int heartbeat;

    @SerializedName("startover_min_position_ms")
    private long startOverMinPositionMs;

    @SerializedName("prime_time")
    private PrimeTime primeTime;

    @SerializedName("prime_time_of_the_next_day")
    private PrimeTimeOfTheNextDay primeTimeOfTheNextDay;

    @SerializedName("on_demand_stream_switch_delay_seconds")
    private long onDemandStreamSwitchDelaySeconds;

    public long getMwPlaybackTimeout(TimeUnit timeUnit) {
        // TimeUnit.convert truncates toward zero and saturates at Long.MAX_VALUE or Long.MIN_VALUE
        // on overflow; for example 30 stored seconds requested in MILLISECONDS gives 30000.
        return timeUnit.convert(mwPlaybackTimeoutSeconds, TimeUnit.SECONDS);
    }

    public long getOttPlaybackTimeout(TimeUnit timeUnit) {
        return timeUnit.convert(ottPlaybackTimeoutSeconds, TimeUnit.SECONDS);
    }

    public long getPlaybackFallbackTimeout(TimeUnit timeUnit) {
        return timeUnit.convert(playbackFallbackTimeoutSeconds, TimeUnit.SECONDS);
    }

    public long getLiveEdgeLatency(TimeUnit timeUnit) {
        // The stored value is in milliseconds, so a coarser unit loses precision: 1500 ms
        // requested in SECONDS returns 1.
        return timeUnit.convert(ottLiveEdgeLatencyMs, TimeUnit.MILLISECONDS);
    }

    public long getStartOverMinPosition(TimeUnit timeUnit) {
        // Also milliseconds-based, and 0 when the key is absent from the JSON, because the
        // primitive field keeps its default.
        return timeUnit.convert(startOverMinPositionMs, TimeUnit.MILLISECONDS);
    }

    public PrimeTime getPrimeTime() {
        return primeTime;
    }

    public long getOnDemandStreamSwitchDelay(TimeUnit timeUnit) {
        return timeUnit.convert(onDemandStreamSwitchDelaySeconds, TimeUnit.SECONDS);
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing PlaybackSettings object.
     */
    public class PrimeTime implements Serializable {

        @SerializedName("default")
        private String defaultTime;

        @SerializedName("PST")
        private String PSTTime;

        public String getDefaultTime() {
            return defaultTime;
        }
    }

    public class PrimeTimeOfTheNextDay implements Serializable {
        @SerializedName("default")
        private String defaultTime;

        @SerializedName("PST")
        private String PSTTime;
    }
}
