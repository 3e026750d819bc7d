/*
 * Generic Gson envelope for paged backend lists, holding the offset, page size, total count and
 * items of one page.
 */
package tv.caldelio.threeready.data.claro.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Claro collection response skeleton.
 * Raw data class for gson.
 *
 */
public class ClaroCollectionResponse<T> {
    @Expose
    @SerializedName("offset")
    private Integer offset;

    @Expose
    @SerializedName("size")
    private Integer size;

    @Expose
    @SerializedName("total_items")
    private Integer totalItems;

    @Expose
    @SerializedName("items")
    private List<T> items;

    public List getItems() {
        return items;
    }

    public int getTotalItems() {
        // A missing total_items gives 0 instead of an unboxing NullPointerException.
        return  totalItems == null ? 0 : totalItems;
    }
}
