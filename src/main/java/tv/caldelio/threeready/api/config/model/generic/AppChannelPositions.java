package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Positions of the app channels in the channel list. A position of 0 or less means the app
 * channel is not shown.
 */
public class AppChannelPositions implements Serializable {

    @SerializedName("netflix")
    private int netflixPosition;

    public int getNetflixPosition() {
        return netflixPosition;
    }
}
