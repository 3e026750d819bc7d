/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player

/*
 * The objects that join the player to cast. Each keeps what it is given; the cast player drives
 * them once a cast session starts, which never happens without a cast receiver.
 */

/** Sets up the cast services for the player. */
class CastServiceSetup(val context: BitmovinPlayer)

/** Starts playback on the receiver when casting begins. */
class CastStarter(val context: BitmovinPlayer)

/** Hands playback back to the local player when casting ends. */
class CastStopper(val context: BitmovinPlayer)

/** Starts the cast session's track handling. */
class CastSessionStarter(val context: BitmovinPlayer)

/** Stops the cast session's track handling. */
class CastSessionStopper(val context: BitmovinPlayer)

/** Joins the local playback to cast start and stop. */
class CastPlaybackSetup(
    val source: LocalPlayer,
    val start: CastStarter,
    val stop: CastStopper,
    val isCasting: () -> Boolean
)

/** Joins the local tracks to cast session start and stop. */
class CastTrackSetup(
    val source: LocalPlayer,
    val start: CastSessionStarter,
    val stop: CastSessionStopper,
    val isCasting: () -> Boolean
)

/** The player a cast scope is created for. */
data class PlayerParameter(val player: BitmovinPlayer)

/** The cast resources bound to one player; release frees them. */
class CastScope(private var player: BitmovinPlayer?) {
    fun release() {
        player = null
    }
}
