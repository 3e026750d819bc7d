/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.network;

/** May change a response body before the player uses it. */
public interface PreprocessHttpResponseCallback {
    byte[] preprocessHttpResponse(HttpRequestType type, byte[] body);
}
