/*
 * Exposes one shared static SLF4J logger for ad code through getLogger.
 */
package com.bitmovin.player.playback.ads;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AdLogging {

	private final static Logger logger = LoggerFactory.getLogger(AdController.class);

	public final static Logger getLogger() {
		return logger;
	}
}
