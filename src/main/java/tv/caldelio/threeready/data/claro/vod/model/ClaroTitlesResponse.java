/*
 * Base model for VOD title responses, holding the parsed content items in a list that subclasses
 * such as the category response inherit. Its Gson adapter is set through JsonAdapter, and subclass
 * adapters extend it.
 */
package tv.caldelio.threeready.data.claro.vod.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.data.claro.generic.model.ClaroTitleItem;
import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;

/**
 * Base model for the claro vod api title responses.
 */
@JsonAdapter(ClaroTitlesResponse.TypeAdapter.class)
public class ClaroTitlesResponse {

    static {
        LogTag.makeTag(ClaroTitlesResponse.class);
    }

    /**
     * Initialised empty and protected so subclasses can fill it; getContentItems hands out this
     * live list, so changes made by callers show up in the response.
     */
    protected List<BaseContentItem> contentItems = new ArrayList<>();

    public List<BaseContentItem> getContentItems() {
        return contentItems;
    }

    public static class TypeAdapter extends BaseTypeAdapter<ClaroTitlesResponse> {

        private final ClaroTitleItem.TypeAdapter<? extends BaseContentItem> titleTypeAdapter =
                new ClaroTitleItem.TypeAdapter<>();

        @Override
        public void write(JsonWriter out, ClaroTitlesResponse value) throws IOException {

        }

        @Override
        public ClaroTitlesResponse read(JsonReader in) throws IOException {
            return null;
        }
    }
}
