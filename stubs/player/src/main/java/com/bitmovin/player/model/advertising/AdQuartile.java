/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.model.advertising;

/** How far an ad has played. */
public enum AdQuartile {
    FIRST_QUARTILE,
    MIDPOINT,
    THIRD_QUARTILE
}
