/*
 * Builds string keys for downloaded tracks and maps ExoPlayer Download state codes to
 * OfflineOptionEntryState values.
 */
package com.bitmovin.player.offline.keys

import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.OfflineContentIds
import com.bitmovin.player.offline.options.OfflineOptionEntryState
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.StreamKey

internal fun buildKey(streamKey: StreamKey, offlineContent: OfflineContent): String {
    // For example, a StreamKey with period 0, group 1 and track 2 gives "0:1:2", with the content
    // id put directly in front and no separator.
    return streamKey.stringify().prependContentId(offlineContent)
}

internal fun Int.stateFromCode(): OfflineOptionEntryState {
    return when (this) {
        // Queued and restarting both map to SUSPENDED. Stopped, and any code not listed, map to
        // NOT_DOWNLOADED.
        Download.STATE_QUEUED,
        Download.STATE_RESTARTING -> OfflineOptionEntryState.SUSPENDED
        Download.STATE_COMPLETED -> OfflineOptionEntryState.DOWNLOADED
        Download.STATE_FAILED -> OfflineOptionEntryState.FAILED
        Download.STATE_DOWNLOADING -> OfflineOptionEntryState.DOWNLOADING
        Download.STATE_STOPPED -> OfflineOptionEntryState.NOT_DOWNLOADED
        Download.STATE_REMOVING -> OfflineOptionEntryState.DELETING
        else -> OfflineOptionEntryState.NOT_DOWNLOADED
    }
}

private fun StreamKey.stringify(): String =
    "$periodIndex:$groupIndex:$trackIndex"

private fun String.prependContentId(offlineContent: OfflineContent): String =
    "${OfflineContentIds.id(offlineContent)}$this"
