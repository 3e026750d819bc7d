/*
 * Holds the account's device list and association limits as filled in by Gson from JSON. It
 * derives from them whether the device list may currently be changed and a translated help text.
 * Changes are allowed only while associations remain and the safety-period expiration time has
 * already passed.
 */
package tv.caldelio.threeready.data.claro.account.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.model.Device
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.ui.generic.utils.Translator

class Devices : tv.caldelio.threeready.api.account.model.Devices {

    @SerializedName("devices")
    override var deviceList: List<Device> = emptyList()
        private set

    @SerializedName("max_allowed_devices")
    private var maxDevices: Int = 0

    @SerializedName("max_association_number")
    private var maxAssociationNumber: Int = 0

    @SerializedName("remaining_association_number")
    override var remainingAssociations: Int = 0
        private set

    @SerializedName("safety_period_expiration_date")
    private var safetyPeriodExpiration: String? = null

    override val maxDeviceNumber: Int
        get() = maxDevices

    /**
     * Parses the expiration text into epoch milliseconds. The date and time are taken as given and
     * placed in the system default zone.
     */
    override val safetyPeriod: Long
        get() {
            return try {
                val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
                LocalDateTime.parse(safetyPeriodExpiration, format)
                    .atZone(ZoneId.systemDefault())
                    .toInstant()
                    .toEpochMilli()
            } catch (e: Exception) {
                Log.e(TAG, "Could not parse safety period expiration date: $safetyPeriodExpiration", e)

                // A missing or unparsable date, including null, yields Long.MAX_VALUE. This keeps
                // isDeviceListChangeAllowed false.
                Long.MAX_VALUE
            }
        }

    override val isDeviceListChangeAllowed: Boolean
        get() = remainingAssociations > 0 && safetyPeriod < System.currentTimeMillis()

    override val associationText: String
        get() {
            val helpText = translator.get("MY_ACC_MY_DEVICES_INFO")

            // Gives the associations beyond the device limit, never below zero. For example, 5
            // associations and 3 devices give 2, while 2 and 3 give 0.
            val extraAssociationsCount = when {
                maxAssociationNumber - maxDevices >= 0 -> maxAssociationNumber - maxDevices
                else -> 0
            }

            // Fills the two placeholders in the translated template with these counts.
            return helpText
                .replace("%associations%", extraAssociationsCount.toString())
                .replace("%max_devices%", maxDevices.toString())
        }

    companion object {
        private val TAG: String? = tv.caldelio.threeready.api.account.model.Devices::class.java.canonicalName?.toString()
        
        /**
         * The translator is fetched once from Components, when the companion object is first
         * initialized.
         */
        private val translator: Translator = Components.get(Translator::class.java)
    }
}
