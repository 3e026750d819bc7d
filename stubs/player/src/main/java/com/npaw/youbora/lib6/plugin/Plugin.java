/*
 * Stand-in for the Youbora (NPAW) analytics plugin, lib6, which no registry here serves. It holds
 * only the members the player wrapper uses and keeps what it is told in memory (nothing is sent).
 */
package com.npaw.youbora.lib6.plugin;

import android.content.Context;
import android.util.Log;

import com.npaw.youbora.lib6.adapter.BaseAdapter;

import java.util.HashMap;

/** Holds the options and the adapter of the current player; a fatal error ends the view. */
public class Plugin {
    private final Options options;
    private BaseAdapter adapter;

    public Plugin(Options options, Context context) {
        this.options = options;
    }

    public Options getOptions() {
        return options;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        removeAdapter();
        this.adapter = adapter;
    }

    /** Ends the view of the current adapter and forgets it. */
    public void removeAdapter() {
        if (adapter != null) {
            adapter.fireStop(new HashMap<>());
            adapter = null;
        }
    }

    public void fireFatalError(String code, String message, String metadata, Exception exception) {
        Log.w("Youbora", "Fatal error " + code + ": " + message);
        if (adapter != null) {
            adapter.fireStop(new HashMap<>());
        }
    }
}
