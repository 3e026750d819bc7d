/*
 * Defines a serializable, Gson-mapped module item whose identity comes from a shared counter
 * rather than from its content, plus a builder that copies an item's fields into a new instance.
 * Each construction takes the next counter value, so two items with identical fields are still
 * unequal, and a builder copy gets a fresh id.
 */
package tv.caldelio.threeready.api.config.model.module

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base class for module items.
 *
 */
open class ModuleItem(
    action: ModuleItemAction? = null,
    title: String? = null,
    subtitle: String? = null,
    position: Int? = null,
    style: ModuleItemStyle? = null
) : Serializable {

    @SerializedName("action")
    open var action: ModuleItemAction? = action

    @SerializedName("title")
    var title: String? = title

    @SerializedName("subtitle")
    var subtitle: String? = subtitle

    @SerializedName("position")
    open var position: Int? = position

    @SerializedName("style")
    var style: ModuleItemStyle? = style

    /**
     * Set once per instance; e.g. the first item built in the process is MI-1 and the next MI-2,
     * and incrementAndGet keeps concurrent constructions from sharing a value.
     */
    private val _id: String = "MI-${ID_GENERATOR.incrementAndGet()}"

    /**
     * Unique id for the module item
     */
    open val id: String
        get() = _id

    /**
     * The returned builder yields a new instance with a new id, not this item.
     */
    fun buildUpon(): Builder {
        return Builder(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class check stops a subclass instance from equalling a base ModuleItem; after that
        // only the generated id decides.
        if (other == null || javaClass != other.javaClass) return false
        if (other !is ModuleItem) return false
        return _id == other._id
    }

    override fun hashCode() = _id.hashCode()

    class Builder {
        private var moduleItem: ModuleItem = ModuleItem()

        constructor()
        // The builder's own item is already created by the field initializer; the five fields are
        // copied by reference and the id is not.
        constructor(moduleItem: ModuleItem) {
            this.moduleItem.title = moduleItem.title
            this.moduleItem.subtitle = moduleItem.subtitle
            this.moduleItem.position = moduleItem.position
            this.moduleItem.style = moduleItem.style
            this.moduleItem.action = moduleItem.action
        }

        fun setAction(moduleItemAction: ModuleItemAction?) = apply {
            moduleItem.action = moduleItemAction
        }

        fun setTitle(title: String) = apply {
            moduleItem.title = title
        }

        fun setPosition(position: Int) = apply {
            moduleItem.position = position
        }

        fun setStyle(moduleItemStyle: ModuleItemStyle) = apply {
            moduleItem.style = moduleItemStyle
        }

        // Returns the same instance on every call, so later setter calls on this builder also
        // change items already built.
        fun build(): ModuleItem {
            return moduleItem
        }
    }

    companion object {
        private val ID_GENERATOR = AtomicInteger(0)
    }

}
