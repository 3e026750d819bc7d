/*
 * Holds the Gson-parsed answer on whether a channel may be watched, and exposes the can_watch flag
 * and the nested error through ChannelContentRights.
 */
package tv.caldelio.threeready.data.claro.tv.model

import com.google.gson.annotations.SerializedName

import tv.caldelio.threeready.api.generic.model.IResponseError
import tv.caldelio.threeready.api.tv.model.ChannelContentRights
import tv.caldelio.threeready.data.claro.generic.model.ResponseError

class ClaroContentRights : ChannelContentRights {
    @SerializedName("channel_id")
    var channelId: String? = null
        private set

    @SerializedName("can_watch")
    private var canWatch = false

    @SerializedName("message")
    private var message: String? = null

    @SerializedName("err")
    private var error: ResponseError? = null

    override fun canWatch(): Boolean {
        return canWatch
    }

    override fun getError(): IResponseError? {
        return error
    }

    override fun toString(): String {
        return "ClaroContentRights(channelId='$channelId', can_watch=$canWatch, message='$message', error=$error)"
    }
}
