package tv.caldelio.threeready.api.config.model.page;

import com.google.gson.annotations.SerializedName;

/**
 * Types of pages which are supported.
 */
public enum PageType {

    /**
     * There is no UNDEFINED constant; Gson parses an unknown type to null, so getType can return
     * null.
     */
    @SerializedName("default_page")
    DEFAULT_PAGE,

    @SerializedName("modular_page")
    MODULAR_PAGE
}
