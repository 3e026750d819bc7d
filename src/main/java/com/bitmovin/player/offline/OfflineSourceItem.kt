/*
 * Extends SourceItem with what playback of downloaded content needs: an optional DRM id, the cache
 * directory, an optional track state file and a flag restricting playback to offline. Each of the
 * three constructors hands its source form to the matching SourceItem constructor, then sets the
 * same four fields.
 */
package com.bitmovin.player.offline

import com.bitmovin.player.config.media.AdaptiveSource
import com.bitmovin.player.config.media.ProgressiveSource
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.json.SourceItemAdapter
import com.google.gson.annotations.JsonAdapter
import java.io.File

/**
 * Gson serializes and deserializes this type through SourceItemAdapter rather than through default
 * reflection.
 */
@JsonAdapter(SourceItemAdapter::class)
open class OfflineSourceItem : SourceItem {
    /**
     * Null when no DRM id is given. The array reference is stored as passed.
     */
    val drmId: ByteArray?
    val cacheDirectory: File
    /**
     * May be null, like drmId. Every constructor accepts null for both.
     */
    val trackStateFile: File?
    val isRestrictToOffline: Boolean

    constructor(
        adaptiveSource: AdaptiveSource,
        drmId: ByteArray?,
        cacheDirectory: File,
        trackStateFile: File?,
        restrictToOffline: Boolean
    ) : super(adaptiveSource) {
        this.drmId = drmId
        this.cacheDirectory = cacheDirectory
        this.trackStateFile = trackStateFile
        this.isRestrictToOffline = restrictToOffline
    }

    constructor(
        progressiveSource: ProgressiveSource,
        drmId: ByteArray?,
        cacheDirectory: File,
        trackStateFile: File?,
        restrictToOffline: Boolean
    ) : super(progressiveSource) {
        this.drmId = drmId
        this.cacheDirectory = cacheDirectory
        this.trackStateFile = trackStateFile
        this.isRestrictToOffline = restrictToOffline
    }

    /**
     * The whole list of progressive sources is handed to SourceItem as one argument.
     */
    constructor(
        progressiveSources: List<ProgressiveSource>,
        drmId: ByteArray?,
        cacheDirectory: File,
        trackStateFile: File?,
        restrictToOffline: Boolean
    ) : super(progressiveSources) {
        this.drmId = drmId
        this.cacheDirectory = cacheDirectory
        this.trackStateFile = trackStateFile
        this.isRestrictToOffline = restrictToOffline
    }

}
