/*
 * Holds one frequency range, step and bandwidth read from hyphenated JSON keys. @Keep stops code
 * shrinking from stripping the class and its members.
 */
package tv.caldelio.threeready.api.config.model.generic;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ScanSlot implements Serializable {
    @SerializedName("frequency-min")
    private long frequencyMin;

    @SerializedName("frequency-max")
    private long frequencyMax;

    @SerializedName("frequency-step")
    private long frequencyStep;

    @SerializedName("bandwidth")
    private long bandwidth;
}
