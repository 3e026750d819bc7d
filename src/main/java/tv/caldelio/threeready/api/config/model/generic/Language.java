package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A playback language offered in the settings. The title is a translation key.
 */
public class Language implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("iso_code")
    private String isoCode;

    public String getTitle() {
        return title;
    }

    public String getIsoCode() {
        return isoCode;
    }
}
