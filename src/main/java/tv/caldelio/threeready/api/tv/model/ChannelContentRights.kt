package tv.caldelio.threeready.api.tv.model

import tv.caldelio.threeready.api.generic.model.IResponseError

interface ChannelContentRights {

    fun canWatch(): Boolean

    /**
     * The type is non-null, so an error object is returned even when canWatch() is true.
     */
    fun getError(): IResponseError
}
