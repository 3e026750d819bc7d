/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.cast3;

/** Helper of the cast set-up; it holds nothing. */
public class CastHelper {
}
