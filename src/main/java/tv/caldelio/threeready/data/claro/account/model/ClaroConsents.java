/*
 * Holds the privacy policy consent flag, which Gson reads from the privacy_policy key and leaves
 * null when the key is absent.
 */
package tv.caldelio.threeready.data.claro.account.model;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.account.model.Consents;

public class ClaroConsents implements Consents {
    @SerializedName("privacy_policy")
    private Boolean privacyPolicy;
}
