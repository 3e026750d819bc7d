/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.cast3

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** The player's own Koin container: modules are loaded into it and its services resolved from it. */
class ServiceLocator(private val application: KoinApplication) {
    private val loaded = mutableListOf<Module>()

    val koin: Koin
        get() = application.koin

    fun load(module: Module) {
        application.modules(module)
        loaded.add(module)
    }

    fun unload(module: Module) {
        application.unloadModules(module)
        loaded.remove(module)
    }

    /** The modules loaded now. */
    fun modules(): List<Module> = loaded.toList()

    inline fun <reified T : Any> get(qualifier: Qualifier? = null, noinline parameters: ParametersDefinition? = null): T =
        koin.get(qualifier, parameters)

    inline fun <reified T : Any> getOrNull(qualifier: Qualifier? = null): T? = koin.getOrNull(qualifier)

    fun close() {
        loaded.clear()
        application.close()
    }
}
