/*
 * Gson-filled provider record that converts to ContentValues.
 */
package tv.caldelio.threeready.api.tv.model

import android.content.ContentValues

import com.google.gson.annotations.SerializedName

class ContentProviderData {

    @SerializedName("id")
    var providerId: String? = null

    @SerializedName("live_id")
    var channelId: String? = null

    @SerializedName("logo")
    private val logo: String? = null

    @SerializedName("title")
    var title: String? = null

    /**
     * Builds fresh ContentValues keyed id, channel_id and title; the JSON live_id lands under
     * channel_id, and the logo is left out.
     */
    fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put("id", providerId)
        values.put("channel_id", channelId)
        values.put("title", title)
        return values
    }
}
