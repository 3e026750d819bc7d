/*
 * Gson-mapped location of the customer: city, country and state are filled from the matching JSON
 * keys and returned unchanged through the GeolocationResponse getters, so a key missing from the
 * response leaves its getter returning null.
 */
package tv.caldelio.threeready.data.claro.account.model;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.account.model.GeolocationResponse;

/**
 * Location of the customer as the backend resolves it.
 */
public class ClaroGeolocationResponse implements GeolocationResponse {
    @SerializedName("city")
    private String city;
    @SerializedName("country")
    private String country;
    @SerializedName("state")
    private String state;

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getState() {
        return state;
    }
}
