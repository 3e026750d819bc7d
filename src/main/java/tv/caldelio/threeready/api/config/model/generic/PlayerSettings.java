/*
 * Holds player settings from JSON: audio and subtitle language lists plus thresholds and timeouts.
 * Most getters return stored values as they are. The two binge-watching getters replace 0 with a
 * default, and one of them also converts units.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayerSettings implements Serializable {

    @SerializedName("playback_languages_audio")
    private List<Language> languagesAudio;

    @SerializedName("playback_languages_subtitles")
    private List<Language> languagesSubtitles;

    @SerializedName("bookmark_threshold")
    private int bookmark_threshold;

    @SerializedName("add_watched_timeout")
    private int add_watched_timeout;

    @SerializedName("binge_watching_threshold")
    private long bingeWatchingDefaultActivationTime;

    @SerializedName("binge_watching_activation_percentage")
    private long bingeWatchingActivationPercentage;

    public List<Language> getAudioLanguages() {
        return languagesAudio;
    }

    public List<Language> getSubtitlesLanguages() {
        return languagesSubtitles;
    }

    public int getBookmarkThreshold() {
        return bookmark_threshold;
    }

    public long getBingeWatchingDefaultActivationTime() {
        // A nonzero value is read as milliseconds and truncated to whole seconds, so 20000 gives
        // 20 and 1500 gives 1. A value of 0 returns 15 directly, with no conversion.
        return bingeWatchingDefaultActivationTime == 0? 15 : TimeUnit.MILLISECONDS.toSeconds(bingeWatchingDefaultActivationTime);
    }

    public long getBingeWatchingActivationPercentage() {
        return bingeWatchingActivationPercentage == 0 ? 2 : bingeWatchingActivationPercentage;
    }

    /**
     * Widens the stored int to long without any unit conversion.
     */
    public long getAddWatchedTimeoutMillis() {
        return add_watched_timeout;
    }
}
