/*
 * Fixed geolocation choices, each holding a state label and an optional city, which toString joins
 * for display as "state, city". NO_GEOLOCATION and AUTOMATIC go through the one-argument
 * constructor, so their city stays null and their text is the state label alone. The remaining
 * values carry both parts.
 */
package tv.caldelio.threeready.ui.account.geolocation;

import android.text.TextUtils;

/**
 * Enum with predefined values of Brasil states and cities.
 */
public enum GeolocationData {

    NO_GEOLOCATION("No geolocation"),
    AUTOMATIC("Automatic"),
    SAO_PAULO("SAO PAULO", "SAO PAULO"),
    RIO_DE_JANEIRO("RIO DE JANEIRO", "RIO DE JANEIRO"),
    BELO_HORIZONTE("MINAS GERAIS", "BELO HORIZONTE");

    private String state;

    private String city;

    /**
     * Leaves city null, so toString and getCity treat these values as having no city.
     */
    GeolocationData(String state) {
        this.state = state;
    }

    GeolocationData(String state, String city) {
        this.state = state;
        this.city = city;
    }

    @Override
    public String toString() {
        StringBuilder geolocationStringBuilder = new StringBuilder();
        // An empty state gives an empty string and the city is then ignored. For example,
        // BELO_HORIZONTE prints "MINAS GERAIS, BELO HORIZONTE" and AUTOMATIC prints "Automatic".
        if(!TextUtils.isEmpty(state)) {
            geolocationStringBuilder.append(state);
            if(!TextUtils.isEmpty(city)) {
                geolocationStringBuilder.append(", ");
                geolocationStringBuilder.append(city);
            }
            return geolocationStringBuilder.toString();
        }
        return geolocationStringBuilder.toString();
    }

    // GETTERS
    public String getState() {
        return state;
    }

    public String getCity() {
        // Null for NO_GEOLOCATION and AUTOMATIC.
        return city;
    }
}
