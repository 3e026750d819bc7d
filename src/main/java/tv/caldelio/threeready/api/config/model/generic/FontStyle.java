/*
 * Maps the JSON values "default" and "claro" to constants, each carrying in fileName the name of
 * its fonts JSON file.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.lib.di.Component;

public enum FontStyle implements Component {
    @SerializedName("default")
    DEFAULT("default_fonts.json"),

    @SerializedName("claro")
    CLARO("claro_fonts.json");

    public final String fileName;

    FontStyle(String fileName) {
        this.fileName = fileName;
    }
}
