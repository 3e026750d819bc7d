package tv.caldelio.threeready.data.claro.vod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>The response model class of the claro bookmarked vod item response.</p>
 */
public class ClaroBookmarkedVodItem implements Serializable {

    /**
     * ClaroVodItem.from unboxes this into its seconds-based bookmark, so it has to be present for
     * that call.
     */
    @SerializedName("bookmark")
    private Integer bookmark;

    @SerializedName("content")
    private ClaroVodItem vodItem;

    public Integer getBookmark() {
        return bookmark;
    }

    public ClaroVodItem getVodItem() {
        return vodItem;
    }
}
