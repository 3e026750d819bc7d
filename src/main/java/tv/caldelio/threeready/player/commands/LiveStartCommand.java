/*
 * Start command for a live channel. Resolve runs the base resolution, puts the channel id into the
 * extras and then merges in everything the resolver control returns for those extras. The playback
 * options list also serves as a fallback list, with every entry after the first offered as a
 * fallback.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import java.util.List;

import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

public class LiveStartCommand extends ResolveStartCommand {
    protected final String channelId;
    protected final List<PlaybackOptionType> playbackOptions;

    public LiveStartCommand(long id, PlaybackType domain, PlaybackControl controller, Bundle payload, String channelId, List<PlaybackOptionType> playbackOptions) {
        super(id, domain, controller, payload);
        this.channelId = channelId;
        this.playbackOptions = playbackOptions;
    }

    /**
     * Protected hook around the base resolve, so a subclass can replace only this step and keep
     * the channel steps in resolve.
     */
    protected void resolveTimeout() throws PlaybackException {
        super.resolve();
    }

    @Override
    public void resolve() throws PlaybackException {
        // The channel id goes in before resolveCommandArguments, so the control sees it in the
        // bundle it receives. putAll then lets the returned values overwrite matching keys.
        resolveTimeout();
        extras.putString("tv.3ss.extra.CHANNEL_ID", getChannelId());
        extras.putAll(control.resolveCommandArguments(extras));
    }

    @Override
    public boolean hasFallback() {
        // A null list or a single option means no fallback; two or more options means at least one
        // fallback.
        if (playbackOptions == null) return false;
        return playbackOptions.size() > 1;
    }

    public List<PlaybackOptionType> getFallbacks() {
        if (playbackOptions == null) throw new UnsupportedOperationException("StartCommand is not for a channel");
        // Returns a view of the options after the first, not a copy. It throws when the command
        // has no options list at all.
        return playbackOptions.subList(1, playbackOptions.size());
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public String toString() {
        return super.toString("channelId", getChannelId());
    }

    @Override
    public LiveStartCommand cloneCommand(long newId) {
        // The clone is built from the current extras, which may already hold resolved values, and
        // shares the same options list.
        return new LiveStartCommand(newId, type, control, extras, channelId, playbackOptions);
    }

    @Override
    public Comparable<String> playbackId() {
        return getChannelId();
    }
}
