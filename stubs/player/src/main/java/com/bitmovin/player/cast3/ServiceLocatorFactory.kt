/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.cast3

import org.koin.core.KoinApplication

/** Wraps a Koin application as a ServiceLocator. */
object ServiceLocatorFactory {
    @JvmStatic
    fun create(application: KoinApplication): ServiceLocator = ServiceLocator(application)
}
