package tv.caldelio.threeready.api.account.model

/**
 * Model interface to contain data about all registered Devices for an account.
 */
interface Devices {
    val associationText: String

    val deviceList: List<Device>

    val maxDeviceNumber: Int

    val remainingAssociations: Int

    val safetyPeriod: Long

    /**
     * Both types are interfaces, so no behaviour is defined here.
     */
    val isDeviceListChangeAllowed: Boolean
}
