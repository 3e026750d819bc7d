package tv.caldelio.threeready.api.account.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Model class to contain data about a Device.
 *
 * @param id Unique identifier for the device
 * @param type Type of the device
 * @param alias Optional custom name for the device
 * @param creationTime Creation time of the device
 */
data class Device(
    @SerializedName(value = "id")
    val id: String,
    @SerializedName(value = "type")
    private val type: String,
    @SerializedName(value = "alias")
    var alias: String?,
    @SerializedName(value = "created_at")
    val creationTime: String
) : Serializable {

    /**
     * Derived on each read from the raw type string, so an unlisted value yields UNKNOWN instead
     * of failing deserialization.
     */
    val deviceType: DeviceType
        get() = DeviceType.fromString(type)

    /**
     * Enumeration that lists all the available device types
     */
    enum class DeviceType(private val type: String) {
        ANDROID_TV("ANDROIDTV"),
        ANDROID_MOBILE("ANDROIDMOBILEH"),
        IPHONE("IPHONE"),
        IPHONEH("IPHONEH"),
        IPAD("IPAD"),
        IPADH("IPADH"),
        UNKNOWN("");

        companion object {
            /**
             * Exact, case-sensitive match on the wire value; any value not listed here maps to
             * UNKNOWN.
             */
            fun fromString(type: String) = values().find { it.type == type } ?: UNKNOWN
        }
    }
}
