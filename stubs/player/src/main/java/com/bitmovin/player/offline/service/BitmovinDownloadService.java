/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.offline.service;

import com.google.android.exoplayer2.scheduler.Requirements;

/** The download service; here only its default requirement, a network. */
public final class BitmovinDownloadService {
    public static final Requirements DEFAULT_REQUIREMENTS = new Requirements(Requirements.NETWORK);

    private BitmovinDownloadService() {
    }
}
