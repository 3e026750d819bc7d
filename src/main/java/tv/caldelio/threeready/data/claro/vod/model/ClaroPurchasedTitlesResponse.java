/*
 * Gson model for the purchased-titles response, built only by reading. Its adapter walks the
 * nested JSON and collects each purchased title into one list, while writing throws
 * UnsupportedOperationException.
 */
package tv.caldelio.threeready.data.claro.vod.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.data.claro.generic.model.ClaroPurchasedTitle;
import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;

/**
 * Model for claro purchased contents response.
 */
@JsonAdapter(ClaroPurchasedTitlesResponse.TypeAdapter.class)
public class ClaroPurchasedTitlesResponse {

    /**
     * Starts empty and is filled only by the adapter, so a response without the expected keys
     * yields an empty list, not null.
     */
    private List<ClaroPurchasedTitle> purchasedTitleItems = new ArrayList<>();

    public List<ClaroPurchasedTitle> getPurchasedTitleItems() {
        return purchasedTitleItems;
    }

    public static class TypeAdapter extends BaseTypeAdapter<ClaroPurchasedTitlesResponse> {

        /**
         * One nested adapter is created per outer adapter and reused for every array element.
         */
        private final ClaroPurchasedTitle.TypeAdapter purchasedTitlesTypeAdapter =
                new ClaroPurchasedTitle.TypeAdapter();

        @Override
        public void write(JsonWriter out, ClaroPurchasedTitlesResponse value) {
            throw new UnsupportedOperationException("Not implemented!");
        }

        @Override
        public ClaroPurchasedTitlesResponse read(JsonReader in) throws IOException {
            ClaroPurchasedTitlesResponse result = new ClaroPurchasedTitlesResponse();

            in.beginObject();

            while (in.hasNext()) {
                // Expects the shape {"Titles": {"Title": [...]}} with keys matched ignoring case;
                // e.g. {"titles":{"title":[a,b],"count":2},"x":1} yields two items, and "count"
                // and "x" are skipped.
                if ("Titles".equalsIgnoreCase(in.nextName())) {
                    in.beginObject();

                    while (in.hasNext()) {
                        if ("Title".equalsIgnoreCase(in.nextName())) {
                            in.beginArray();

                            while (in.hasNext()) {
                                // A repeated Title key appends to the same list instead of
                                // replacing it.
                                result.purchasedTitleItems.add((ClaroPurchasedTitle) purchasedTitlesTypeAdapter.read(in));
                            }

                            in.endArray();
                        } else {
                            in.skipValue();
                        }
                    }

                    in.endObject();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();

            return result;
        }
    }
}
