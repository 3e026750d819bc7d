/*
 * Gson maps a recommendation group from JSON; the group index is read in but has no getter, and
 * both getters return null when their keys are absent.
 */
package tv.caldelio.threeready.api.netflix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds recommendation group object
 *
 */
public class RecGroup {
    @SerializedName("groupType")
    private String mGroupType;

    @SerializedName("groupIndex")
    private int mGroupIndex;

    @SerializedName("tiles")
    private List<RecTile> mTiles;

    public String getGroupType() {
        return mGroupType;
    }

    public List<RecTile> getTiles() {
        return mTiles;
    }
}
