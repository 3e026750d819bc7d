/*
 * Picks a concrete ModuleItem class for each JSON object from the keys it holds, then maps it with
 * a plain Gson instance.
 */
package tv.caldelio.threeready.api.config.model.module

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem
import tv.caldelio.threeready.api.config.model.worlds.PinItem

/**
 * Custom Gson Deserializer to create the correct ModuleItem Models.
 *
 */
class ModuleItemDeserializer : JsonDeserializer<ModuleItem> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ModuleItem {
        // asJsonObject throws if the element is not a JSON object.
        val jsonObject = json.asJsonObject
        val gson = Gson()
        // Order matters: an object with both type and moduleId becomes a ContentWorldItem. A key
        // set to JSON null still counts as present. The fresh Gson lacks this deserializer, so it
        // is not applied to nested values.
        return when {
            jsonObject["type"] != null -> {
                gson.fromJson(jsonObject, ContentWorldItem::class.java)
            }
            jsonObject["moduleId"] != null -> {
                gson.fromJson(jsonObject, PinItem::class.java)
            }
            else -> {
                gson.fromJson(jsonObject, ModuleItem::class.java)
            }
        }
    }
}
