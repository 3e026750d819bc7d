/*
 * Stand-in for the Youbora (NPAW) analytics plugin, lib6, which no registry here serves. It holds
 * only the members the player wrapper uses and keeps what it is told in memory (nothing is sent).
 */
package com.npaw.youbora.lib6.adapter;

import java.util.Map;

/** Follows one player and marks the start and stop of each view. */
public class BaseAdapter {
    private boolean started;

    /** Starts a view; a view already started stays as it is. */
    public void fireStart(Map<String, String> params) {
        started = true;
    }

    /** Ends the running view, if any. */
    public void fireStop(Map<String, String> params) {
        started = false;
    }
}
