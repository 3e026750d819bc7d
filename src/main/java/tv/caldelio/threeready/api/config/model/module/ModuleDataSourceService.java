/*
 * Lists the services a module data source can draw from, mapping each JSON string to a constant
 * through its SerializedName and printing that same string from toString.
 */
package tv.caldelio.threeready.api.config.model.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Enum for the possible module data sources.
 */
public enum ModuleDataSourceService implements Serializable {
    @SerializedName("Tv")
    TV("Tv"),
    @SerializedName("Vod")
    VOD("Vod"),
    @SerializedName("Pvr")
    PVR("Pvr"),
    @SerializedName("AndroidGms")
    GMS("AndroidGms"),
    @SerializedName("Netflix")
    NETFLIX("Netflix"),
    @SerializedName("Editorial")
    EDITORIAL("Editorial"),
    @SerializedName("Search")
    SEARCH("Search"),
    @SerializedName("Worlds")
    WORLDS("Worlds"),
    @SerializedName("Recommendation")
    RECOMMENDATION("Recommendation"),
    @SerializedName("Account")
    ACCOUNT("Account"),
    UNDEFINED("");

    public final String serviceName;

    ModuleDataSourceService(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public String toString() {
        // Returns the wire name, so GMS prints as AndroidGms; name() still gives the constant's
        // own name.
        return serviceName;
    }
}
