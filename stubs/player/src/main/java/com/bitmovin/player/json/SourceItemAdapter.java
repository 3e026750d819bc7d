/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.json;

/** Writes and reads its class by its fields. */
public class SourceItemAdapter extends ReflectiveAdapter {
}
