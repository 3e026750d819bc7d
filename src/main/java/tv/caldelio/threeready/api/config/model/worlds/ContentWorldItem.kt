/*
 * Models one content-world item parsed by Gson from the annotated keys, and derives its navigation
 * action on each read instead of storing one. A set package name makes the action open an
 * application; otherwise a set page id makes it open a page. toContentValues flattens the item
 * into a database row, while equals and hashCode compare the parsed fields plus the favorite flag.
 */
package tv.caldelio.threeready.api.config.model.worlds

import android.content.ContentValues
import com.google.gson.annotations.SerializedName
import tv.caldelio.threeready.api.config.model.module.ModuleItem
import tv.caldelio.threeready.api.config.model.module.ModuleItemAction

/**
 * Available world content item model class. If item type is an application, a packageName field should exist. If item type is page, a pageID field should exist.
 */
class ContentWorldItem(
    @SerializedName("id") override val id: String,
    @SerializedName("type") val type: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("focused_icon") val gifUrl: String?,
    @SerializedName("pageID") val pageId: String?,
    @SerializedName("package") val packageName: String?,
    var isFavorite: Boolean
) : ModuleItem() {

    // The stored value is kept, but the action is always rebuilt from the package name or page id.
    @Transient
    override var action: ModuleItemAction? = null
        get() = buildItemAction()

    private fun buildItemAction(): ModuleItemAction {
        // The package name is checked first, so an item with package "a" and page "p" gets an
        // APPLICATION action for "a"; if both are null or empty, no type or target is set before
        // build.
        ModuleItemAction.Builder().apply {
            if (!packageName.isNullOrEmpty()) {
                setActionType(ModuleItemAction.ModuleItemActionType.APPLICATION.name)
                setPackageName(packageName)
            } else if (!pageId.isNullOrEmpty()) {
                setActionType(ModuleItemAction.ModuleItemActionType.PAGE.name)
                setPageId(pageId)
            }
        }.apply {
            // The return inside apply leaves buildItemAction itself and hands back the built
            // action.
            return build()
        }
    }

    /**
     * isFavorite is not written to the row; title comes from the ModuleItem base.
     */
    fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put("world_item_id", id)
        values.put("type", type)
        values.put("title", title)
        values.put("icon", icon)
        values.put("gif", gifUrl)
        values.put("page_id", pageId)
        values.put("packageName", packageName)
        return values
    }

    /**
     * Title and action are not compared but isFavorite is, so toggling the flag makes an otherwise
     * equal item unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentWorldItem) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (icon != other.icon) return false
        if (gifUrl != other.gifUrl) return false
        if (pageId != other.pageId) return false
        if (packageName != other.packageName) return false
        if (isFavorite != other.isFavorite) return false

        return true
    }

    /**
     * Hashes the same fields that equals compares, so changing isFavorite on an item held in a
     * hashed set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (gifUrl?.hashCode() ?: 0)
        result = 31 * result + (pageId?.hashCode() ?: 0)
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + (if (isFavorite) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ContentWorldItem(id=$id, type=$type, icon=$icon, gifUrl=$gifUrl, pageId=$pageId, packageName=$packageName, isFavorite=$isFavorite)"
    }
}
