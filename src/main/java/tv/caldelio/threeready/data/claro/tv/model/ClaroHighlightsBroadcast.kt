/*
 * Extends the broadcast model with a highlight validity window read from start_date and end_date.
 * Equality and hashing both use id, title and the two window bounds. Two highlights of the same
 * broadcast with different windows are therefore distinct in sets and maps.
 */
package tv.caldelio.threeready.data.claro.tv.model

import com.google.gson.annotations.SerializedName

import java.util.Objects

import tv.caldelio.threeready.api.home.model.Highlights

class ClaroHighlightsBroadcast : ClaroBroadcast(), Highlights {
    @SerializedName("start_date")
    private val validFrom: Long = 0
    @SerializedName("end_date")
    override var validTo: Long = 0
        private set

    override fun equals(other: Any?): Boolean {
        // Only another ClaroHighlightsBroadcast can be equal, so a plain ClaroBroadcast with the
        // same id and title never matches.
        if (other is ClaroHighlightsBroadcast) {
            return id == other.id
                    && title == other.title
                    && validTo == other.validTo
                    && validFrom == other.validFrom
        }
        return false
    }

    override fun hashCode(): Int {
        // Uses exactly the fields compared in equals, so equal objects always hash alike.
        return Objects.hash(id, title, validTo, validFrom)
    }

    override fun toString(): String {
        return "ClaroHighlightsBroadcast(validFrom=$validFrom, validTo=$validTo)"
    }
}
