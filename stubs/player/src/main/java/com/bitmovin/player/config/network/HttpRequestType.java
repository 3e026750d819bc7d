/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.network;

/** What a download is for. */
public enum HttpRequestType {
    MANIFEST,
    MEDIA_AUDIO,
    MEDIA_VIDEO,
    MEDIA_SUBTITLES,
    DRM_LICENSE,
    UNKNOWN
}
