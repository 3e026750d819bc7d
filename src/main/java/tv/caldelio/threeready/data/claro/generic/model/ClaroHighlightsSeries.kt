/*
 * Series highlight that adds a validity window from "start_date" and "end_date" to ClaroSeries,
 * both read as epoch values.
 */
package tv.caldelio.threeready.data.claro.generic.model

import com.google.gson.annotations.SerializedName
import tv.caldelio.threeready.api.home.model.Highlights
import java.util.Objects

class ClaroHighlightsSeries : ClaroSeries(), Highlights {

    /**
     * Kept private and not part of Highlights, so outside code only sees validTo, yet it still
     * takes part in equality.
     */
    @SerializedName("start_date")
    private var validFrom: Long = 0

    /**
     * The end date of the highlight's validity period, as epoch value.
     */
    @SerializedName("end_date")
    override var validTo: Long = 0
        private set

    /**
     * Two series highlights are equal only when id, title and both dates all match, and hashCode
     * uses the same four fields to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return (other is ClaroHighlightsSeries) &&
                id == other.id &&
                title == other.title &&
                validTo == other.validTo &&
                validFrom == other.validFrom
    }

    override fun hashCode(): Int = Objects.hash(id, title, validTo, validFrom)

    /**
     * Shows only the two dates, not id or title.
     */
    override fun toString(): String {
        return "ClaroHighlightsSeries(validFrom=$validFrom, validTo=$validTo)"
    }
}
