/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.cast3.qualifier

import org.koin.core.qualifier.Qualifier

/** Names the scope a service belongs to; the cast scope's services sit beside the player's own. */
enum class ServiceScope : Qualifier {
    Cast;

    override val value: String
        get() = name
}
