/*
 * Gson-mapped app-wide settings, mostly nested setting objects handed out as parsed, so most
 * object getters return null when their JSON key is absent. Three kinds of getter add behaviour:
 * the featured and store app lists read through the play_apps object, style settings fall back to
 * a default instance, and the two page module counts replace 0 with 3.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.helper.HashMapAdapter;

/**
 * Data class for generic app properties
 */
public class AppConfig implements Serializable, Component {

    @SerializedName("segment_id")
    private String segmentId;

    @SerializedName("app_channel_position")
    private AppChannelPositions appChannelPositions;

    @SerializedName("content_world_settings")
    private ContentWorldSettings contentWorldSettings;

    @SerializedName("template")
    Template template;

    @SerializedName("locale_settings")
    LocaleSettings localeSettings;

    @SerializedName("content_markers")
    ContentMarkers contentMarkers;

    @SerializedName("player_settings")
    PlayerSettings playerSettings;

    @SerializedName("trackings")
    private Tracking tracking;

    @SerializedName("style_settings")
    StyleSettings styleSettings;

    @SerializedName("epg_settings")
    private EpgSettings epgSettings;

    @SerializedName("play_apps")
    PlayApps playApps;

    /**
     * Read as is; 0 when search_threshold is absent.
     */
    @SerializedName("search_threshold")
    private int searchThreshold;

    @SerializedName("manual_scan_params")
    ManualScanParams manualScanParams;

    /**
     * Elements keep Gson's generic shapes, such as maps for JSON objects, because the element type
     * is Object.
     */
    @SerializedName("tv_probes")
    List<Object> tvProbeParams;

    /**
     * Parsed with HashMapAdapter instead of Gson's default map handling.
     */
    @JsonAdapter(HashMapAdapter.class)
    @SerializedName("genres")
    Map<String, String> genres;

    @SerializedName("page_init_module_count")
    private int pageInitModuleCount;

    @SerializedName("page_prefetch_module_count")
    private int pagePrefetchModuleCount;

    /**
     * Gson fills this only if the server key is spelled exactly "miscellanious".
     */
    @SerializedName("miscellanious")
    private MiscellaniousSettings miscellaniousSettings;

    @SerializedName("users")
    private List<Object> userCredentials;

    @SerializedName("youbora_account")
    private String youboraAccount;

    @SerializedName("pin_settings")
    private PinSetting pinSetting;

    public String getSegmentId() {
        return segmentId;
    }

    /**
     * Requires play_apps in the JSON; without it playApps is null and this throws
     * NullPointerException.
     */
    public List<String> getFeaturedApps()  {
        return playApps.getFeatured();
    }

    /**
     * Same precondition on play_apps as getFeaturedApps.
     */
    public List<String> getStoreApps()  {
        return playApps.getStore();
    }

    public LocaleSettings getLocaleSettings() {
        return localeSettings;
    }

    public Template getTemplate() {
        return template;
    }

    public ContentWorldSettings getContentWorldSettings() {
        return contentWorldSettings;
    }

    public ContentMarkers getContentMarkers() {
        return contentMarkers;
    }

    public PlayerSettings getPlayerSettings() {
        return playerSettings;
    }

    public int getSearchThreshold() {
        return searchThreshold;
    }

    public StyleSettings getStyleSettings() {
        // Created once and kept in the field, so later calls return the same default instance and
        // callers never get null.
        if (styleSettings == null) {
            styleSettings = new StyleSettings();
        }
        return styleSettings;
    }

    public ManualScanParams getManualScanParams() {
        return manualScanParams;
    }

    /**
     * A missing key and an explicit 0 give the same result, 3, while a value such as 5 is returned
     * unchanged.
     */
    public int getPageInitModuleCount() {
        //Set 3 as default value
        return this.pageInitModuleCount == 0 ? 3 : this.pageInitModuleCount;
    }

    /**
     * Same rule as getPageInitModuleCount: 0 or absent gives 3, any other value passes through.
     */
    public int getPagePrefetchModuleCount() {
        //Set 3 as default value
        return this.pagePrefetchModuleCount == 0 ? 3 : this.pagePrefetchModuleCount;
    }

    public Tracking getTracking() {
        return tracking;
    }

    public AppChannelPositions getAppChannelPositions() {
        return appChannelPositions;
    }

    public MiscellaniousSettings getMiscellaniousSettings() {
        return miscellaniousSettings;
    }

    public List<Object> getUserCredentials() {
        return userCredentials;
    }

    public String getYouboraAccount() {
        return youboraAccount;
    }

    public PinSetting getPinSetting() {
        return pinSetting;
    }

    public EpgSettings getEpgSettings() {
        return epgSettings;
    }
}
