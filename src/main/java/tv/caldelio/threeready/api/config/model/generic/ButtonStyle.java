package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.lib.di.Component;

/**
 * Contract which describes the button style types from the Page Xml.
 * DEFAULT selects the default button styling.
 * CLARO selects the alternative button styling if defined, falling back to the default styling.
 *
 */

public enum  ButtonStyle implements Component {
    /**
     * JSON values other than "default" and "claro" deserialize to null under Gson.
     */
    @SerializedName("default")
    DEFAULT,

    @SerializedName("claro")
    CLARO
}
