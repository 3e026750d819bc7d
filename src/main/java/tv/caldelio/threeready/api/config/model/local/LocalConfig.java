/*
 * Root object for the local configuration. Gson builds it and its nested sections in one pass,
 * mapping each JSON key to a settings object such as AppSettings, CacheSettings or FtiSettings.
 * Callers reach each section through the getters here and then read values from that section. A
 * section whose key is absent stays null, and no getter substitutes an empty object, so callers
 * must check before dereferencing.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.generic.TestCredentials;

public class LocalConfig implements Serializable, Component {
    @SerializedName("default_pin")
    private String defaultPin;

    @SerializedName("application_settings")
    private AppSettings appSettings;

    @SerializedName("fti_settings")
    private FtiSettings ftiSettings;

    @SerializedName("cache_settings")
    private CacheSettings cacheSettings;

    @SerializedName("notification_settings")
    private NotificationSettings notificationSettings;

    @SerializedName("offline_mode_settings")
    private OfflineModeSettings offlineModeSettings;

    @SerializedName("playback_settings")
    private PlaybackSettings playbackSettings;

    /**
     * Keeps the order of the JSON array, and is null when the key is absent.
     */
    @SerializedName("initial_app_order")
    private List<String> initialAppOrder;

    @SerializedName("test_credentials")
    private TestCredentials testCredentials;

    public FtiSettings getFtiSettings() {
        return ftiSettings;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public OfflineModeSettings getOfflineModeSettings() {
        return offlineModeSettings;
    }

    public PlaybackSettings getPlaybackSettings() {
        return playbackSettings;
    }

    public CacheSettings getCacheSettings() {
        return cacheSettings;
    }

    public List<String> getInitialAppOrder() {
        return initialAppOrder;
    }

    public TestCredentials getTestCredentials() {
        return testCredentials;
    }
}
