/*
 * Holds per-module lists of app tracking entries parsed from JSON and finds them by module name or
 * by entry key. Module names map to lists through a case-insensitive chain of comparisons against
 * an enum, and single entries are found by a linear key scan over one list.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppTracking {

    @SerializedName("home_reco_apps")
    private List<ModuleAppTracking> homeRecoApps;

    @SerializedName("apps_reco_apps")
    private List<ModuleAppTracking> appsRecoApps;

    @SerializedName("channel_stripe")
    private List<ModuleAppTracking> channelStripe;

    @SerializedName("channel_number")
    private List<ModuleAppTracking> channelNumber;

    @SerializedName("mini_epg")
    private List<ModuleAppTracking> miniEpg;

    @SerializedName("banner")
    private List<ModuleAppTracking> banner;

    @SerializedName("search")
    private List<ModuleAppTracking> search;

    public ModuleAppTracking getChannelStripeTracking(String key) {
        return getTracking(channelStripe, key);
    }

    /**
     * Returned as parsed, possibly null, with no key lookup, unlike getChannelStripeTracking.
     */
    public List<ModuleAppTracking> getChannelNumber() {
        return channelNumber;
    }

    public List<ModuleAppTracking> getBanner() {
        return banner;
    }

    public ModuleAppTracking getSearchTracking(String key) {
        return getTracking(search, key);
    }

    /**
     * Matching ignores case, so "BANNER" finds banner. An unknown name gets a new empty list that
     * is not stored, while a known name whose JSON key was absent gives null.
     */
    public List<ModuleAppTracking> getModuleTracking(String moduleName) {
        if (TrackingModuleNames.HOME_RECO_APPS.name.equalsIgnoreCase(moduleName)) {
            return homeRecoApps;
        } else if (TrackingModuleNames.APPS_RECO_APPS.name.equalsIgnoreCase(moduleName)) {
            return appsRecoApps;
        } else if (TrackingModuleNames.CHANNEL_STRIPE.name.equalsIgnoreCase(moduleName)) {
            return channelStripe;
        } else if (TrackingModuleNames.CHANNEL_NUMBER.name.equalsIgnoreCase(moduleName)) {
            return channelNumber;
        } else if (TrackingModuleNames.MINI_EPG.name.equalsIgnoreCase(moduleName)) {
            return miniEpg;
        } else if (TrackingModuleNames.BANNER.name.equalsIgnoreCase(moduleName)) {
            return banner;
        } else if (TrackingModuleNames.SEARCH.name.equalsIgnoreCase(moduleName)) {
            return search;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns null for a null list or when nothing matches; the first entry whose key equals key
     * ignoring case wins, and each entry scanned needs a non-null key or equalsIgnoreCase throws.
     */
    public static ModuleAppTracking getTracking(List<ModuleAppTracking> tracking, String key) {
        if (tracking == null) {
            return null;
        }

        for (ModuleAppTracking trackingItem : tracking) {
            if (trackingItem.getKey().equalsIgnoreCase(key)) {
                return trackingItem;
            }
        }

        return null;
    }

    /**
     * The names equal the JSON keys of the seven list fields.
     */
    private enum TrackingModuleNames {
        HOME_RECO_APPS("home_reco_apps"),
        APPS_RECO_APPS("apps_reco_apps"),
        CHANNEL_STRIPE("channel_stripe"),
        CHANNEL_NUMBER("channel_number"),
        MINI_EPG("mini_epg"),
        BANNER("banner"),
        SEARCH("search");

        private String name;

        TrackingModuleNames(String name) {
            this.name = name;
        }
    }
}
