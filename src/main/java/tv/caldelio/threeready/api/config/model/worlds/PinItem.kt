package tv.caldelio.threeready.api.config.model.worlds

import com.google.gson.annotations.SerializedName
import tv.caldelio.threeready.api.config.model.module.ModuleItem

/**
 * Model class, use to represent a pinned item.
 * Pin item is a simple reference to the original module, which was pinned by the user.
 */
class PinItem : ModuleItem {

    @SerializedName("moduleId")
    val moduleId: String

    @JvmField
    @SerializedName("width")
    var width: Float

    @JvmField
    @SerializedName("height")
    var height: Float

    /**
     * Width and height default to 0 when only the module id is known.
     */
    constructor(moduleId: String) : this(moduleId, 0F, 0F)

    /**
     * The base item fields are left null or zero, because a pin only refers to a module by id and
     * carries its size.
     */
    constructor(moduleId: String, width: Float, height: Float) : super(null, null,
        null, 0, null) {
        this.moduleId = moduleId
        this.width = width
        this.height = height
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PinItem) return false

        if (moduleId != other.moduleId) return false
        if (width.compareTo(other.width) != 0) return false
        if (height.compareTo(other.height) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = moduleId.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "PinItem(moduleId=$moduleId, width=$width, height=$height)"
    }

    companion object {

        /**
         * @return Width for the pin item from the height of the editorial item.
         */
        @JvmStatic
        fun getPinItemWidth(editorialItemHeight: Float): Float {
            // The cut-off is strictly below 200. For example, a height of 150 gives 128 and a
            // height of 200 or more gives 168.
            return if (editorialItemHeight < 200) 128F
            else 168F
        }
    }
}
