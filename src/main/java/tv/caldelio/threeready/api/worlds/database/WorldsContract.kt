package tv.caldelio.threeready.api.worlds.database

import android.content.ContentResolver
import android.net.Uri

import tv.caldelio.threeready.api.generic.BaseContract

object WorldsContract {

    // Build the common content:// URI without a path
    private val BASE_URI: Uri = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
        .authority("tv.caldelio.threeready.claro.worlds").build()

    interface ContentWorld {
        companion object {
            val TABLE_NAME: String = BaseContract.tableName(ContentWorld::class.java)

            val PATH: String = TABLE_NAME

            val MIME_TYPE: String = BaseContract.mimeType(ContentWorld::class.java)

            // Define the content URI
            val CONTENT_URI: Uri = Uri.withAppendedPath(BASE_URI, PATH)
        }
    }

    interface PinnedModule {
        companion object {
            val TABLE_NAME: String = BaseContract.tableName(PinnedModule::class.java)

            val PATH: String = TABLE_NAME

            val MIME_TYPE: String = BaseContract.mimeType(PinnedModule::class.java)

            // Define the content URI
            val CONTENT_URI: Uri = Uri.withAppendedPath(BASE_URI, PATH)
        }
    }

    /**
     * Yields CONTENT_URI/add/module_id/{moduleId}; moduleId must already be URI-encoded, since
     * appendEncodedPath does not escape it.
     */
    fun buildAddPinnableModuleUri(moduleId: String): Uri {
        return PinnedModule.CONTENT_URI.buildUpon()
            .appendEncodedPath("add")
            .appendEncodedPath("module_id")
            .appendEncodedPath(moduleId)
            .build()
    }

    fun buildRemovePinnableModuleUri(moduleId: String): Uri {
        return PinnedModule.CONTENT_URI.buildUpon()
            .appendEncodedPath("remove")
            .appendEncodedPath("module_id")
            .appendEncodedPath(moduleId)
            .build()
    }

    /**
     * Returns a rebuilt copy of the plain pinned-module table URI.
     */
    fun buildPinnableModuleUri(): Uri {
        return PinnedModule.CONTENT_URI.buildUpon()
            .build()
    }
}
