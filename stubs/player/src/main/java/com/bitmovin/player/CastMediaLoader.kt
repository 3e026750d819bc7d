/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player

import com.bitmovin.player.config.media.TimelineReferencePoint
import com.bitmovin.player.playback.config.LicenseInfo
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.framework.CastSession

/** Loads the current source on the cast receiver. */
class CastMediaLoader(private val licenseInfo: LicenseInfo) {

    /**
     * Loads the first source item of the current source configuration, starting at startTime
     * seconds from the given reference point (END counts back from the live edge).
     */
    fun load(
        castSession: CastSession,
        autoplay: Boolean,
        playbackRate: Float,
        startTime: Double,
        timelineReferencePoint: TimelineReferencePoint,
        inBackground: Boolean
    ) {
        val item = licenseInfo.sourceConfiguration?.firstSourceItem ?: return
        val url = item.adaptiveSource?.url ?: item.progressiveSources.firstOrNull()?.url ?: return
        val live = timelineReferencePoint == TimelineReferencePoint.END
        val mediaInfo = MediaInfo.Builder(url)
            .setStreamType(if (live) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(if (url.contains(".m3u8")) "application/x-mpegurl" else "application/dash+xml")
            .build()
        val options = MediaLoadOptions.Builder()
            .setAutoplay(autoplay)
            .setPlaybackRate(playbackRate.toDouble())
            .setPlayPosition((startTime * 1000).toLong())
            .build()
        castSession.remoteMediaClient?.load(mediaInfo, options)
    }
}
