/*
 * Integer-coded channel entitlement states.
 */
package tv.caldelio.threeready.api.tv

import java.util.Arrays

enum class ChannelEntitlementType(val value: Int) {
    ENTITLED(1),
    NOT_ENTITLED(0),
    UNKNOWN(-1);

    companion object {
        /**
         * Scans values for a matching code; unmatched input such as 5 falls back to UNKNOWN.
         */
        fun fromInt(value: Int): ChannelEntitlementType {
            return Arrays.stream(values())
                .filter { it.value == value }
                .findFirst()
                .orElse(UNKNOWN)
        }
    }
}
