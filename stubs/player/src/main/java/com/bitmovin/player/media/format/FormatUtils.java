/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.media.format;

import com.google.android.exoplayer2.Format;

/** Facts about formats. */
public final class FormatUtils {
    private FormatUtils() {
    }

    public static boolean isVideoFormat(Format format) {
        return format.sampleMimeType != null && format.sampleMimeType.startsWith("video/");
    }
}
