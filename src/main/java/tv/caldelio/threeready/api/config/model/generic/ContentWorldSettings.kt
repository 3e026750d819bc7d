/*
 * Holds optional content world settings read by Gson from JSON keys; each field stays null when
 * its key is absent, and equality, hashing and text form all work on these same three values.
 */
package tv.caldelio.threeready.api.config.model.generic

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the configuration that is used in ContentWorlds.
 */
class ContentWorldSettings {

    @SerializedName("enable_reorder_animation")
    val enableReorderAnimation: Boolean? = null

    @SerializedName("gif_loading_delay")
    val gifLoadingDelay: Long? = null

    @SerializedName("content_world_stripe_limit")
    val stripeLimit: Int? = null

    /**
     * Two instances are equal only when all three nullable values match, with null matching only
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentWorldSettings) return false

        if (stripeLimit != other.stripeLimit) return false
        if (gifLoadingDelay != other.gifLoadingDelay) return false
        if (enableReorderAnimation != other.enableReorderAnimation) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null value gives 0, so unset fields still combine; the fields
        // used are the same ones equals compares.
        var result = stripeLimit.hashCode()
        result = 31 * result + gifLoadingDelay.hashCode()
        result = 31 * result + enableReorderAnimation.hashCode()
        return result
    }

    override fun toString(): String {
        return "ContentWorldSettings(stripeLimit=$stripeLimit, gifLoadingDelay=$gifLoadingDelay, enableReorderAnimation=$enableReorderAnimation)"
    }
}
