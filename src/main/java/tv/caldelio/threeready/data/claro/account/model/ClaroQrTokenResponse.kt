package tv.caldelio.threeready.data.claro.account.model

import com.google.gson.annotations.SerializedName

/**
 * Model class to describe the qr token request response.
 */
data class ClaroQrTokenResponse(

    @SerializedName("token")
    val token: String,

    @SerializedName("session")
    val session: String,

    @SerializedName("auth_type")
    private val authType: String
)
