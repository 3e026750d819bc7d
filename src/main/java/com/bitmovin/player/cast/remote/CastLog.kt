/*
 * Package-level SLF4J logger, named after CastPlayer, that CastPlayer uses for cast failures.
 */
package com.bitmovin.player.cast.remote

import org.slf4j.Logger
import org.slf4j.LoggerFactory

val log: Logger = LoggerFactory.getLogger(CastPlayer::class.java)
