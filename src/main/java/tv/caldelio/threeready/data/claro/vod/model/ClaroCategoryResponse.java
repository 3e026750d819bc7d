/*
 * Category list response that parses like a titles response, because its adapter subclass
 * overrides nothing, and adds a list of content item ids that starts empty rather than null.
 */
package tv.caldelio.threeready.data.claro.vod.model;

import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for claro category list response.
 */
@JsonAdapter(ClaroCategoryResponse.TypeAdapter.class)
public class ClaroCategoryResponse extends ClaroTitlesResponse {

    List<String> contentItemIds = new ArrayList<>();

    public List<String> getContentItemIds() {
        return contentItemIds;
    }

    public static class TypeAdapter extends ClaroTitlesResponse.TypeAdapter {

    }
}
