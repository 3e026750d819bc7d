/*
 * Adapts a CueParser to ExoPlayer's ParsingLoadable.Parser, so thumbnail tracks can be loaded and
 * turned into Thumbnail lists. It uses a WebVTT cue parser unless another one is passed in.
 */
package com.bitmovin.player.offline.thumbnails

import android.net.Uri
import com.bitmovin.player.config.Thumbnail
import com.bitmovin.player.playback.thumbnail.parser.CueParser
import com.bitmovin.player.playback.thumbnail.parser.WebvttCueParser
import com.bitmovin.player.playback.thumbnail.toByteArray
import com.google.android.exoplayer2.text.webvtt.WebvttDecoder
import com.google.android.exoplayer2.upstream.ParsingLoadable
import java.io.InputStream

/**
 * A [ParsingLoadable.Parser] for thumbnails.
 *
 * By default, it parses thumbnails defined in WebVTT.
 */
class ThumbnailParser(private val parser: CueParser = WebvttCueParser(WebvttDecoder())) :
    ParsingLoadable.Parser<List<Thumbnail>> {
    override fun parse(uri: Uri, inputStream: InputStream): List<Thumbnail> {
        // Reads the whole stream into a byte array first, then passes it to the cue parser
        // together with the uri as a string.
        return parser.parse(inputStream.toByteArray(), uri.toString())
    }
}
