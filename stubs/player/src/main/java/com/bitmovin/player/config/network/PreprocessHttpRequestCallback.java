/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.network;

/** May change a request before it is sent. */
public interface PreprocessHttpRequestCallback {
    HttpRequest preprocessHttpRequest(HttpRequestType type, HttpRequest request);
}
