/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player

import android.content.Context
import com.bitmovin.player.config.PlayerConfiguration

/** The SDK's own player type: a player of exactly this class runs the setup processing. */
class PlayerType(context: Context, playerConfiguration: PlayerConfiguration?) :
    BitmovinPlayer(context, playerConfiguration)
