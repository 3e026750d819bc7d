/*
 * Holds two boolean flags from the "fti_settings" section. showLandingPage() returns false when
 * its key is missing.
 */
package tv.caldelio.threeready.api.config.model.local;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

public class FtiSettings implements Serializable, Component {
    @SerializedName("show_consent")
    private boolean showConsent;

    @SerializedName("show_landing_page")
    private boolean showLandingPage;

    public boolean showLandingPage() {
        return showLandingPage;
    }
}
