/*
 * Location of the user as city, country and state strings.
 */
package tv.caldelio.threeready.api.account.model;

public interface GeolocationResponse {
    String getCity();

    String getCountry();

    String getState();
}
