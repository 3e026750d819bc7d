package tv.caldelio.threeready.api.config.model.generic

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the configuration that is used in the TV guide.
 */
class EpgSettings(
    // In millis, until how long can we go back into the past in the TV guide.
    @SerializedName("past_visibility")
    val pastVisibility: Long = 259_200_000L, // 3 days of data

    // In millis, until how long can we go forward into the future in the TV guide.
    @SerializedName("future_visibility")
    val futureVisibility: Long = 259_200_000L // 3 days of data
) {
    /**
     * Value equality over both windows; hashCode uses the same two fields, so equal instances hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EpgSettings) return false

        if (pastVisibility != other.pastVisibility) return false
        if (futureVisibility != other.futureVisibility) return false

        return true
    }

    override fun hashCode(): Int {
        // Long.hashCode folds the high and low 32 bits together, so large millisecond values still
        // spread.
        var result = pastVisibility.hashCode()
        result = 31 * result + futureVisibility.hashCode()
        return result
    }

    override fun toString(): String {
        return "EpgSettings(pastVisibility=$pastVisibility, futureVisibility=$futureVisibility)"
    }
}
