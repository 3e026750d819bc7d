/*
 * Holds one channel's EPG entry as parsed by Gson: its id, images, title and the programs read
 * from the matching JSON keys.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.caldelio.threeready.data.claro.tv.model.ClaroBroadcast;

/**
 * Class to represent the channels epg
 *
 */
public class ClaroEpgItems {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("images")
    @Expose
    public ClaroImage images;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("programs")
    @Expose
    public List<ClaroBroadcast> programs;

    /**
     * Returns null when the response had no "programs" key.
     */
    public List<ClaroBroadcast> getPrograms() {
        return programs;
    }
}
