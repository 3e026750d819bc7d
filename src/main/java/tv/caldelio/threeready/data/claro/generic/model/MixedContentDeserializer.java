/*
 * Builds a ClaroMixedListResponse from a JSON object by copying the optional envelope fields
 * success, err, transaction_id and servertime into a builder, then turning each element of
 * data.items into a BaseContentItem. The kind of each element is read from "type", falling back to
 * "program_type", and createData picks the model class: movie and episode become ClaroVodItem,
 * series becomes ClaroSeries, and any other value becomes ClaroBroadcast. A missing data or items
 * key produces an empty list rather than an error.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.claro.tv.model.ClaroBroadcast;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;

/**
 * Deserializer for mixed lists of VOD items, series and broadcasts.
 */
public class MixedContentDeserializer implements JsonDeserializer<ClaroMixedListResponse> {
    private static final String TAG = MixedContentDeserializer.class.getName();

    @Override
    public ClaroMixedListResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ArrayList<BaseContentItem> list = new ArrayList<>();

        JsonObject jsonObject = json.getAsJsonObject();
        // A plain Gson with default settings parses the nested values, so adapters registered on
        // the calling Gson do not apply to the err object or to the items.
        Gson gson = new Gson();

        ClaroMixedListResponse.Builder ierBuilder = new ClaroMixedListResponse.Builder();

        // Each envelope field is optional, and an absent key leaves the builder's default in
        // place.
        JsonElement success = jsonObject.get("success");
        if (success != null) {
            ierBuilder.setSuccess(success.getAsBoolean());
        }

        JsonElement err = jsonObject.get("err");
        if (err != null) {
            ierBuilder.setErr(gson.fromJson(err, ResponseError.class));
        }

        JsonElement transactionId = jsonObject.get("transaction_id");
        if (transactionId != null) {
            ierBuilder.setTransactionId(transactionId.getAsString());
        }

        JsonElement serverTime = jsonObject.get("servertime");
        if (serverTime != null) {
            ierBuilder.setServerTime(serverTime.getAsLong());
        }

        JsonElement items = jsonObject.get("data");
        validateObject(items, jsonObject, list, gson);

        ierBuilder.setItemsList(list);
        return ierBuilder.build();
    }

    /**
     * Fills list in place, keeping the order of the items array, and only logs when data or items
     * is absent, so the caller still receives an empty list.
     */
    private void validateObject(JsonElement items, JsonObject jsonObject, ArrayList<BaseContentItem> list, Gson gson) {
        if (items != null) {
            JsonElement itemsList = items.getAsJsonObject().get("items");
            if (itemsList != null) {
                JsonArray array = itemsList.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    JsonElement currentElement = array.get(i);
                    JsonObject currentItem = currentElement.getAsJsonObject();
                    JsonElement type = currentItem.get("type");
                    // Elements that carry no "type" key are classified by "program_type" instead.
                    if (type == null) {
                        type = currentItem.get("program_type");
                    }

                    createData(gson, list, type, currentElement);
                }

            } else {
                Log.w(TAG, "items not found, empty list will be returned.");
            }
        } else {
            Log.d(TAG, "Data not found. Empty list will be returned.");
        }
    }

    /**
     * Matching ignores case, so "Movie" and "EPISODE" both map to ClaroVodItem. Any value that is
     * not recognised, for example "live", falls through to ClaroBroadcast.
     */
    private void createData(Gson gson, ArrayList<BaseContentItem> list, JsonElement type, JsonElement currentElement) {
        String valueType = type.getAsString();
        if ("movie".equalsIgnoreCase(valueType)
                || "episode".equalsIgnoreCase(valueType)) {
            list.add(gson.fromJson(currentElement, ClaroVodItem.class));
        } else if ("series".equalsIgnoreCase(valueType)) {
            list.add(gson.fromJson(currentElement, ClaroSeries.class));
        } else {
            list.add(gson.fromJson(currentElement, ClaroBroadcast.class));
        }
    }

}
