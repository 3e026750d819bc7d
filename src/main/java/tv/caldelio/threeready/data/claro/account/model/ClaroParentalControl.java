package tv.caldelio.threeready.data.claro.account.model;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.account.model.ParentalControl;
import tv.caldelio.threeready.api.pc.model.ParentalRating;

/**
 * Customer parental control settings.
 *
 */
public class ClaroParentalControl implements ParentalControl {
    @SerializedName("enabled")
    private Boolean isEnabled;
    @SerializedName("age_restriction")
    private String ageRestriction;

    /**
     * Reports disabled only when the flag is false and the restriction maps to Rated99. Any other
     * rating counts as enabled even with the flag off.
     */
    @Override
    public Boolean isParentalControlEnabled() {
        // On claro the age restriction is some cases is disabled.
        // Return always enabled if anything else then age rating 99.
        return Boolean.TRUE.equals(isEnabled)
                || ParentalRating.fromParentalControl(getAgeRestriction()) != ParentalRating.Rated99;
    }

    @Override
    public String getAgeRestriction() {
        return ageRestriction;
    }
}
