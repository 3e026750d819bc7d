/*
 * Holds a highlights response whose list mixes content types, and Gson builds it through
 * HighlightsMixedContentDeserializer instead of by reflection. The deserializer fills the
 * inherited response fields and the list through the nested Builder, then calls build.
 */
package tv.caldelio.threeready.data.claro.generic.model

import com.google.gson.annotations.JsonAdapter
import tv.caldelio.threeready.api.generic.model.BaseContentItem

/**
 * Wrapper model for response data for highlights.
 */
@JsonAdapter(HighlightsMixedContentDeserializer::class)
class ClaroHighlightsMixedListResponse : ResponseModel<Any?>() {

    /**
     * List of highlights.
     */
    var list: List<BaseContentItem> = ArrayList()

    /**
     * Fills one response instance held from construction onward; each setter writes straight into
     * it and returns the builder for chaining.
     */
    class Builder {

        private val item = ClaroHighlightsMixedListResponse()

        fun setSuccess(success: Boolean): Builder {
            item.success = success
            return this
        }

        fun setErr(err: ResponseError?): Builder {
            item.mErr = err
            return this
        }

        fun setTransactionId(id: String?): Builder {
            item.mTransactionId = id
            return this
        }

        fun setServerTime(time: Long?): Builder {
            item.mServerTime = time
            return this
        }

        fun setItemsList(list: List<BaseContentItem>): Builder {
            item.list = list
            return this
        }

        // Returns that same instance rather than a copy, so setter calls made after build still
        // change the returned response.
        fun build(): ClaroHighlightsMixedListResponse = item
    }
}
