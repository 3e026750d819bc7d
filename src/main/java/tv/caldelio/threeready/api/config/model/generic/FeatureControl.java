/*
 * Holds feature switches read from JSON under keys such as "pvr", "search" and "offline", and
 * exposes them through boolean getters. Every field is a primitive boolean, so a key missing from
 * the JSON leaves its switch false rather than null.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

public class FeatureControl implements Serializable, Component {

    @SerializedName("pvr")
    private boolean pvr;

    @SerializedName("mini_epg")
    private boolean miniEpg;

    @SerializedName("search")
    private boolean search;

    @SerializedName("open_home_after_standby")
    private boolean shouldOpenHomeAfterStandBy;

    @SerializedName("prefetch_entitlement")
    private boolean prefetchEntitlement;

    @SerializedName("offline")
    private boolean offline;

    @SerializedName("start_in_live_tv")
    private boolean startWithLive;

    public boolean isPVREnabled() {
        return pvr;
    }

    public boolean hasSearch() {
        return search;
    }

    public boolean isMiniEpgEnabled() {
        return miniEpg;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean shouldOpenHomeAfterStandBy() {
        return shouldOpenHomeAfterStandBy;
    }

    public boolean isEntitlementPrefetchEnabled() {
        return prefetchEntitlement;
    }
}
