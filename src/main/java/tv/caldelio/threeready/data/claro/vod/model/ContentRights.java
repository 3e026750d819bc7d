/*
 * Gson model for a content-rights response holding the variants and a bookmark, both left null
 * when the JSON omits them.
 */
package tv.caldelio.threeready.data.claro.vod.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model for the claro content rights response.
 */
public class ContentRights {

    @SerializedName("variants")
    List<ClaroVodVariant> variants;

    @SerializedName("bookmark")
    Long bookmark;

    public List<ClaroVodVariant> getVariants() {
        return variants;
    }

    public Long getBookmark() {
        return bookmark;
    }
}
