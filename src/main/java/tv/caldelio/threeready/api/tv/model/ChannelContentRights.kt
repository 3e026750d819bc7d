package tv.caldelio.threeready.api.tv.model

import tv.caldelio.threeready.api.generic.model.IResponseError

interface ChannelContentRights {

    fun canWatch(): Boolean

    /**
     * Null when the backend reported no error.
     */
    fun getError(): IResponseError?
}
