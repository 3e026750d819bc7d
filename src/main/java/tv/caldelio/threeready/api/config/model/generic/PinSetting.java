/*
 * Holds PIN limits deserialized by Gson into package-private fields. Only the temporary unlock
 * duration and the wrong-attempt limit have getters.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

public class PinSetting implements Serializable, Component {

    /**
     * This is a boxed Long, so a missing key leaves null rather than 0. Callers must handle null
     * before unboxing.
     */
    @SerializedName("parental_control_temp_unlock")
    Long parentalControlTempUnlock;

    @SerializedName("wrong_attempts_lock_duration")
    long wrongAttemptsLockDuration;

    @SerializedName("allowed_wrong_attempts")
    int allowedMaxWrongAttempts;


    public Long getParentalControlTempUnlockDuration(){
        return parentalControlTempUnlock;
    }

    public int getAllowedMaxWrongAttempts() {
        return allowedMaxWrongAttempts;
    }
}
