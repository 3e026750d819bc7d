package tv.caldelio.threeready.data.claro.search.model;

import tv.caldelio.threeready.data.claro.vod.model.ClaroTitlesResponse;

/**
 * Claro search response for getting Series.
 */
public class ClaroSearchSeriesResponse extends ClaroTitlesResponse {

    /**
     * Adds nothing of its own, so it parses exactly as ClaroTitlesResponse.TypeAdapter does.
     */
    public static class TypeAdapter extends ClaroTitlesResponse.TypeAdapter { }
}
