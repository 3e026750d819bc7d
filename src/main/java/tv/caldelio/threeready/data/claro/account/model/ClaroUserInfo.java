/*
 * Holds the customer profile parsed by Gson, with consents, parental control and language settings
 * as nested objects of the concrete Claro types.
 */
package tv.caldelio.threeready.data.claro.account.model;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.account.model.ParentalControl;
import tv.caldelio.threeready.api.account.model.UserInfo;

/**
 * Customer personal information
 *
 */
public class ClaroUserInfo implements UserInfo {
    @SerializedName("userid")
    String userId;
    @SerializedName("username")
    String username;
    @SerializedName("firstname")
    String firstname;
    @SerializedName("lastname")
    String lastname;
    /**
     * Nested objects stay null when their key is absent from the JSON, and the getters pass that
     * null through.
     */
    @SerializedName("consents")
    ClaroConsents consents;
    @SerializedName("parental_control")
    ClaroParentalControl claroParentalControl;
    @SerializedName("languages")
    ClaroLanguages languages;

    /**
     * Returns the concrete ClaroConsents, which narrows the interface return type, so callers
     * holding this class need no cast.
     */
    @Override
    public ClaroConsents getConsents() {
        return consents;
    }

    @Override
    public ClaroLanguages getLanguages() {
        return languages;
    }

    @Override
    public ParentalControl getParentalControl() {
        return claroParentalControl;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUserName() {
        return username;
    }

    @Override
    public String getFirstName() {
        return firstname;
    }

    @Override
    public String getLastName() {
        return lastname;
    }
}
