package tv.caldelio.threeready.api.config.model.module;

import com.google.gson.annotations.SerializedName;

/**
 * Defines where the title should be placed relative to the item of the module.
 */
public enum TitleLocation {

    /**
     * "centered" is the only config value; any other string parses to null rather than UNDEFINED.
     */
    @SerializedName("centered")
    CENTERED,

    // The title location is not defined.
    UNDEFINED
}
