package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.lib.di.Component;

/**
 * Enum representing the different
 * styles of content markers in the configuration.
 */
public enum  ContentMarkerStyle implements Component {
    /**
     * Enum representing the default style option in the config.
     */
    @SerializedName("default")
    DEFAULT,

    /**
     * Enum representing the claro style option in the config.
     */
    @SerializedName("claro")
    CLARO
}
