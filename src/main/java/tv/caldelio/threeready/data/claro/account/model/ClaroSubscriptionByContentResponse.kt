package tv.caldelio.threeready.data.claro.account.model

import com.google.gson.annotations.SerializedName

/**
 * Describes the API response of content subscription.
 */
class ClaroSubscriptionByContentResponse {

    /**
     * Null when the response has no "products" field. Only deserialization fills it.
     */
    @SerializedName("products")
    var productServices: List<ClaroProductService>? = null
        private set
}
