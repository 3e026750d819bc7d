/*
 * Package-level SLF4J logger named after ComponentBase, created lazily on first access.
 */
package com.bitmovin.player.cast.remote

import com.bitmovin.player.playback.ComponentBase
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val loggerLazy = lazy<Logger> { LoggerFactory.getLogger(ComponentBase::class.java) }

val logger: Logger
    get() = loggerLazy.value
