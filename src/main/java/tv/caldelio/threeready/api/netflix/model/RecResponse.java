/*
 * Top-level Gson holder for the "groups" array; getGroups returns null if that key is absent.
 */
package tv.caldelio.threeready.api.netflix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Recommendation group list holder
 *
 */
public class RecResponse {
    @SerializedName("groups")
    List<RecGroup> mGroups;

    public List<RecGroup> getGroups() {
        return mGroups;
    }
}
