/*
 * Gson wrapper reading data as a ClaroTvCompleteSeries, exposed through its ClaroCompleteSeries
 * supertype.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import com.google.gson.annotations.SerializedName;

public class ClaroTvSeriesResponse {

    @SerializedName("data")
    private ClaroTvCompleteSeries series;

    public ClaroCompleteSeries getSeries() {
        return series;
    }
}
