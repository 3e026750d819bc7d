/*
 * Acts as a single PlaybackPlugin that forwards each hook to every registered plugin, in
 * registration order. The command hooks (offer, before and after resolve, before execute) let a
 * PlaybackPluginException escape, which skips the remaining plugins and hands the failure to the
 * caller. onResult catches and logs each plugin's exception, so every plugin still runs.
 * onBeforeInject threads the state through the plugins one after another. Lifecycle and event
 * hooks have no catch, so a runtime exception there also stops the loop.
 */
package tv.caldelio.threeready.player;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.plugin.PlaybackPlugin;
import tv.caldelio.threeready.player.plugin.PlaybackPluginException;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Result;

/**
 * Hands each hook on to the registered plugins, in the order they registered. A plugin that
 * throws from a command hook stops the hook there and fails the command.
 */
class PluginManager implements PlaybackPlugin {
    static final String TAG = LogTag.makeTag(PluginManager.class);

    /**
     * Copy-on-write list: each loop iterates a snapshot, so registering or unregistering during a
     * hook does not disturb a loop already running.
     */
    private final List<PlaybackPlugin> plugins = new CopyOnWriteArrayList<>();

    void registerPlugin(PlaybackPlugin plugin) {
        // Duplicates are detected with equals, so a plugin registered twice keeps one entry and
        // receives each hook once.
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    void unregisterPlugin(PlaybackPlugin plugin) {
        plugins.remove(plugin);
    }

    @Override
    public void onCreate() {
        // No catch here, so a runtime exception from one plugin's onCreate skips the plugins after
        // it.
        for (PlaybackPlugin plugin : plugins) {
            plugin.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onDestroy();
        }
    }

    @Override
    public void onOfferCommand(PlaybackCommand command) throws PlaybackPluginException {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onOfferCommand(command);
        }
    }

    @Override
    public void onBeforeResolve(PlaybackCommand command, PlaybackEntireState state) throws PlaybackPluginException {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onBeforeResolve(command, state);
        }
    }

    /**
     * Each plugin gets the state the previous one returned.
     */
    @Override
    public PlaybackState onBeforeInject(PlaybackDomain domain, PlaybackDomain injectedDomain, PlaybackState state) {
        // With plugins A then B, B receives the state A returned, and the caller gets B's result.
        // With no plugins, the input state comes back unchanged.
        for (PlaybackPlugin plugin : plugins) {
            state = plugin.onBeforeInject(domain, injectedDomain, state);
        }
        return state;
    }

    @Override
    public void onAfterResolve(PlaybackCommand command, PlaybackEntireState state) throws PlaybackPluginException {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onAfterResolve(command, state);
        }
    }

    @Override
    public void onBeforeExecute(PlaybackCommand command, PlaybackEntireState state, PlaybackDetailsBuilder details) throws PlaybackPluginException {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onBeforeExecute(command, state, details);
        }
    }

    /**
     * The result is settled already, so a failing plugin is only logged.
     */
    @Override
    public void onResult(PlaybackCommand command, Result result) {
        for (PlaybackPlugin plugin : plugins) {
            try {
                // Each plugin has its own catch, so later plugins still see the result. Only
                // Exception is caught, so an Error still propagates.
                plugin.onResult(command, result);
            } catch (Exception e) {
                Log.e(TAG, "Plugin " + plugin + " failed on result " + result, e);
            }
        }
    }

    @Override
    public void onEvent(EventResult result, Bundle extras) {
        for (PlaybackPlugin plugin : plugins) {
            // Unlike onResult, an exception from one plugin here propagates and the later plugins
            // miss the event.
            plugin.onEvent(result, extras);
        }
    }
}
