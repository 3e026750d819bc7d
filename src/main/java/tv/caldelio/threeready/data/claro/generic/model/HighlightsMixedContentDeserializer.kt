/*
 * Turns a raw highlights response into a ClaroHighlightsMixedListResponse. It copies the top-level
 * success, err, transaction_id and servertime fields, then walks data.items. It keeps only items
 * whose start_date/end_date window contains the current time, mapping each to a VOD item, a series
 * or a broadcast by its type. When nothing survives, one translated placeholder broadcast is
 * returned so the list is never empty.
 */
package tv.caldelio.threeready.data.claro.generic.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.generic.helper.TimeUtils
import tv.caldelio.threeready.api.generic.model.BaseContentItem
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.data.claro.tv.model.ClaroHighlightsBroadcast
import tv.caldelio.threeready.data.claro.vod.model.ClaroHighlightsVodItem
import tv.caldelio.threeready.data.tv.model.DummyBroadcast
import tv.caldelio.threeready.ui.generic.utils.Translator

class HighlightsMixedContentDeserializer : JsonDeserializer<ClaroHighlightsMixedListResponse> {

    private val TAG = HighlightsMixedContentDeserializer::class.java.canonicalName

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ClaroHighlightsMixedListResponse {

        val list = ArrayList<BaseContentItem>()
        val jsonObject = json.asJsonObject
        // A separate Gson parses nested values, so items are read with default reflection rather
        // than through the calling context.
        val gson = Gson()
        val responseBuilder = ClaroHighlightsMixedListResponse.Builder()
        //Validate success field
        jsonObject.get("success")?.let {
            responseBuilder.setSuccess(it.asBoolean)
        }
        //Map errors (if any)
        jsonObject.get("err")?.let {
            responseBuilder.setErr(gson.fromJson(it, ResponseError::class.java))
        }
        //Map transaction id (if any)
        jsonObject.get("transaction_id")?.let {
            responseBuilder.setTransactionId(it.asString)
        }
        //Map server time (if any)
        jsonObject.get("servertime")?.let {
            responseBuilder.setServerTime(it.asLong)
        }

        //Validate data object
        val dataElement = jsonObject.get("data")
        validateObject(
            elem = dataElement,
            jsonObject = jsonObject,
            list = list,
            gson = gson
        )

        //We fill the list with 1 dummy broadcast if it is empty.
        if (list.isEmpty()) {
            // Any reason for an empty result, such as no data, no items or every item out of its
            // window, leads to this single placeholder.
            list.add(createDummyBroadcast())
        }
        responseBuilder.setItemsList(list)
        return responseBuilder.build()
    }

    /**
     * Title and description come from translation keys looked up through Components at call time.
     */
    private fun createDummyBroadcast(): Broadcast {
        return DummyBroadcast.newBuilder()
            .setTitle(Components.get(Translator::class.java).get("WELCOME_TITLE"))
            .setDescription(Components.get(Translator::class.java).get("GALLERY_API_FALLBACK_TEXT"))
            .build()
    }

    /**
     * Validates the data object and collects its currently valid items into the list.*/
    private fun validateObject(
        elem: JsonElement?,
        jsonObject: JsonObject,
        list: ArrayList<BaseContentItem>,
        gson: Gson
    ) {
        // The let block yields items, so the comparison with null is true only when data exists
        // but has no "items" key.
        if (elem != null && elem.asJsonObject.get("items")?.let { items ->
                items.asJsonArray.forEach {
                    validateDateFiltering(
                        startDate = it.asJsonObject["start_date"],
                        endDate = it.asJsonObject["end_date"],
                        gson = gson,
                        type = it.asJsonObject["type"] ?: it.asJsonObject["program_type"],
                        item = it,
                        list = list
                    )
                }
                items
            } == null
        ) {
            Log.w(TAG, "items not found, empty list will be returned.")
        }
        // A missing data field skips the first check entirely and is only logged here.
        if (elem == null){
            Log.d(TAG, "Data not found. Empty list will be returned.")
        }
    }

    /**
     * Adds at most one parsed item to the list. An item is skipped when either date is missing,
     * when the current time falls outside its window, or when it is a broadcast without a channel
     * id.
     */
    private fun validateDateFiltering(
        startDate: JsonElement?,
        endDate: JsonElement?,
        gson: Gson?,
        list: ArrayList<BaseContentItem>?,
        type: JsonElement?,
        item: JsonElement?
    ) {
        startDate?.let {
            endDate?.let {
                // The dates and the current time are all converted from seconds; the current time
                // is millis divided by 1000. For example, with start 1000 and end 2000, a current
                // time of 1500 keeps the item.
                if (TimeUtils.currentDateIsBetweenDates(
                        TimeUtils.convertEpochToDate(startDate.asLong),
                        TimeUtils.convertEpochToDate(endDate.asLong),
                        TimeUtils.convertEpochToDate(System.currentTimeMillis() / 1000)
                    )
                ) {
                    // The type is read from "type", falling back to "program_type", and compared
                    // case-insensitively. A missing type makes every equals call false, so the
                    // item is parsed as a broadcast.
                    val content = when {
                        type?.asString.equals("movie", true) ||
                                type?.asString.equals("episode", true)
                        -> gson?.fromJson(item, ClaroHighlightsVodItem::class.java)
                            ?.also { list?.add(it) }
                        type?.asString.equals("series", true)
                        -> gson?.fromJson(item, ClaroHighlightsSeries::class.java)
                            ?.also { list?.add(it) }
                        else -> gson?.fromJson(item, ClaroHighlightsBroadcast::class.java)?.takeIf {
                            it.getChannelId() != null
                        }?.also { list?.add(it) }
                    }
                    content

                } else {
                    Log.w(TAG, "startDate/endDate is not valid, empty list will be returned.")
                }
            } ?: Log.w(TAG, "startDate/endDate not found, empty list will be returned.")
        } ?: Log.w(TAG, "startDate/endDate not found, empty list will be returned.")
    }
}
