/*
 * Gson-mapped subtitle language entry; id and name come from their JSON keys, and only the name is
 * exposed.
 */
package tv.caldelio.threeready.data.claro.vod.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model for claro subtitle language object
 */
public class ClaroSubtitleProfile {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
