/*
 * Holds two string lists from the "featured" and "store" JSON keys. Each getter returns the field
 * itself, which is null if its key was absent.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import tv.caldelio.lib.di.Component;

public class PlayApps implements Serializable, Component {
    @SerializedName("featured")
    List<String> mFeatured;

    @SerializedName("store")
    List<String> mStore;

    public List<String> getFeatured() {
        return mFeatured;
    }

    public List<String> getStore() {
        return mStore;
    }
}
