/*
 * Holds the CRM token response parsed by Gson: an access token and a refresh token, each with its
 * own expiration taken from the expires_in and refresh_expires_in keys. The getters pass these
 * values to the CrmSessionInfo interface unchanged. @Keep stops code shrinking from removing or
 * renaming the fields that Gson fills by reflection.
 */
package tv.caldelio.threeready.data.claro.account.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.account.model.CrmSessionInfo;

/**
 * Client session info with the access and refresh tokens and their expirations.
 *
 */
@Keep
public class ClaroCrmSessionInfoResponse implements CrmSessionInfo {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private int accessExpiration;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("refresh_expires_in")
    private int refreshExpiration;

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public int getAccessExpiration() {
        return accessExpiration;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public int getRefreshExpiration() {
        return refreshExpiration;
    }
}
