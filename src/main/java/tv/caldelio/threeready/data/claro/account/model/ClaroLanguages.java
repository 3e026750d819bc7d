/*
 * Holds the subtitle, UI and audio language values parsed by Gson. The Languages interface reaches
 * only the audio and subtitle values, through the two getters.
 */
package tv.caldelio.threeready.data.claro.account.model;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.account.model.Languages;

class ClaroLanguages implements Languages {
    @SerializedName("subtitle")
    private String subtitleLanguage;
    @SerializedName("ui")
    private String uiLanguage;
    @SerializedName("audio")
    private String audioLanguage;

    @Override
    public String getAudioLanguage() {
        return audioLanguage;
    }

    @Override
    public String getSubtitleLanguage() {
        return subtitleLanguage;
    }

}
