/*
 * Holds the login response that Gson reads from the SSO service: a session id, an expiration, a
 * claro id and the default-contract flag, exposed through the SsoSessionInfo interface. @Keep
 * stops code shrinking from removing or renaming the members that Gson fills by reflection.
 * Serializable lets the object pass through Java serialization.
 */
package tv.caldelio.threeready.data.claro.account.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import tv.caldelio.threeready.api.account.model.SsoSessionInfo;

/**
 * Claro login information.
 *
 */
@Keep
public class ClaroSsoSessionInfo implements SsoSessionInfo, Serializable {
    @SerializedName("sessionId")
    private String sessionId;

    @SerializedName("expiration")
    private int expiration;
    @SerializedName("claro_id")
    private String claroId;
    @SerializedName("jsessionid")
    private List<Object> contracts;
    @SerializedName("select_default_contract")
    private boolean selectDefaultContract;
    @SerializedName("set_pin")
    private boolean setPinRequired;

    /**
     * These accessors are outside the interface, so callers need the concrete type to reach them.
     */
    public int getExpiration() {
        return expiration;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getClaroId() {
        return claroId;
    }

    @Override
    public boolean hasToSelectDefaultContract() {
        return selectDefaultContract;
    }

    @Override
    public List<Object> getContracts() {
        return null;
    }

    @Override
    public boolean isSetPinRequired() {
        return false;
    }
}
