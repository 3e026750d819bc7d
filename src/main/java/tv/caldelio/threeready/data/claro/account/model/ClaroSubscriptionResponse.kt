package tv.caldelio.threeready.data.claro.account.model

import com.google.gson.annotations.SerializedName

/**
 * Describes the API response of product service subscription.
 */
class ClaroSubscriptionResponse {

    /**
     * Null when the response has no "package_details" field. Only deserialization fills it.
     */
    @SerializedName("package_details")
    var productService: List<ClaroProductService>? = null
        private set
}
