package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

/**
 * Describes the mode of playback for background playback
 */
public enum BackgroundPlayerType {
    /**
     * Under Gson, JSON values other than these three deserialize to null.
     */
    @SerializedName("full_player")
    FULL_PLAYER,

    @SerializedName("mini_player")
    MINI_PLAYER,

    @SerializedName("none")
    NONE
}
