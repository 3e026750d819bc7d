package tv.caldelio.threeready.data.worlds

import android.content.Context
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.utils.SharedPreferencesUtils

/**
 * Remembers, per user, which content world sections were edited. A section that was never
 * edited shows the default items of the config; once edited, only the saved rows count.
 */
object WorldSharedPreference {
    private const val KEY_PREFIX = "content_world_edited_"

    private fun key(context: Context, contentSectionId: String): String =
        KEY_PREFIX + Settings.userId.get(context, null) + "_" + contentSectionId

    fun setContentWorldAsEdited(context: Context, contentSectionId: String) {
        SharedPreferencesUtils.putBooleanValue(context, key(context, contentSectionId), true)
    }

    fun isSectionEdited(context: Context, contentSectionId: String): Boolean {
        return SharedPreferencesUtils.getBooleanValue(context, key(context, contentSectionId), false)
    }
}
