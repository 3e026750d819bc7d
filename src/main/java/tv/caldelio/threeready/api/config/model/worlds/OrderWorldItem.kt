/*
 * Holds the content section id of a world item the user ordered, and is Serializable so it can be
 * stored in Java serialized form.
 */
package tv.caldelio.threeready.api.config.model.worlds

import java.io.Serializable

/**
 * User ordered world item model class
 */
class OrderWorldItem(val contentSectionId: String) : Serializable {

    /**
     * Identity rests on the section id alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderWorldItem) return false

        if (contentSectionId != other.contentSectionId) return false

        return true
    }

    override fun hashCode(): Int {
        return contentSectionId.hashCode()
    }

    override fun toString(): String {
        return "OrderWorldItem(contentSectionId=$contentSectionId)"
    }


}
