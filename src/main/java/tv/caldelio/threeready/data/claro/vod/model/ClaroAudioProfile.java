/*
 * Gson-mapped audio language entry of a variant; of its three parsed fields, only the name is
 * exposed, and getLanguage returns it as the language.
 */
package tv.caldelio.threeready.data.claro.vod.model;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.vod.model.AudioProfile;

/**
 * Model for claro audio language object
 */
public class ClaroAudioProfile implements AudioProfile {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String languageName;

    @SerializedName("is_preferred")
    private boolean isPreferred;

    @Override
    public String getLanguage() {
        return languageName;
    }
}
