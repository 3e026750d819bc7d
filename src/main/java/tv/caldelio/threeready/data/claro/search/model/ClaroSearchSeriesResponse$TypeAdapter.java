package tv.caldelio.threeready.data.claro.search.model;

import tv.caldelio.threeready.data.claro.vod.model.ClaroTitlesResponse;

/**
 * Adds nothing of its own, so it parses exactly as ClaroTitlesResponse.TypeAdapter does.
 */
public class ClaroSearchSeriesResponse$TypeAdapter extends ClaroTitlesResponse.TypeAdapter { }
