/*
 * Gson wrapper whose data object is read as a string-to-string translation map.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ClaroTranslationResponse {

    @SerializedName("data")
    public Map<String, String> translationMap;

    public Map<String, String> getTranslations() {
        return translationMap;
    }
}
