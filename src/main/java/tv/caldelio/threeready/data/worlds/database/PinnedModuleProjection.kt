package tv.caldelio.threeready.data.worlds.database

/**
 * All database fields which must be queried for a pinned module.
 */
enum class PinnedModuleProjection constructor(
    private val column: String
) {
    USER_ID("user_id"),
    MODULE_ID("module_id");

    companion object {
        @JvmField
        val PROJECTION = values().map { it.column }.toTypedArray()
    }
}
