/*
 * Object attached to each IMA ads request as its user request context.
 */
package com.bitmovin.player.playback.ads;

class RequestContext {
	RequestContext(AdState state) {
		System.currentTimeMillis();
	}
}
