/*
 * Holds a command whose playback type and control are fixed when it is constructed, so unlike the
 * implicit variant it needs no prepare step before it is related or run. The domain, the dispatch
 * timeout and the builder decorations are all derived on each call from these two fields.
 */
package tv.caldelio.threeready.player.commands.base;

import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackStatusBuilder;

/**
 * A command that names its playback type and control when it is made.
 */
public abstract class ExplicitCommand extends AbstractCommand {
    /**
     * Final, so the domain derived from it cannot change over the command's life.
     */
    protected final PlaybackType type;
    protected final PlaybackControl control;

    public ExplicitCommand(long id, PlaybackType type, PlaybackAction action, PlaybackControl control, PlaybackState targetState) {
        super(id, action, targetState);
        this.type = type;
        this.control = control;
    }

    @Override
    public PlaybackType getType() {
        return type;
    }

    @Override
    public PlaybackDomain getDomain() {
        return type.getDomain();
    }

    @Override
    public long getTimeout() {
        // Asked of the control on every call and per action; with an AppControl this is 5000 ms
        // for any action.
        return control.getDispatchTimeout(action);
    }

    @Override
    public void decorate(PlaybackDetailsBuilder details) {
        // The domain comes from the type through getDomain, so the two values written always
        // agree.
        details.setType(type).setDomain(getDomain());
    }

    @Override
    public void decorate(PlaybackStatusBuilder status) {
        status.setType(type).setDomain(getDomain());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id[" + id + "],action[" + action + "],type[" + type + "]}";
    }

    /**
     * @return The base text of this command with one more field, e.g.
     * "LiveStartCommand{id[7],action[Start],type[LiveTvOtt],channelId[42]}".
     */
    protected String toString(String key, Object value) {
        // Must keep the same prefix as toString() so that both forms read alike in logs.
        return getClass().getSimpleName() + "{id[" + id + "],action[" + action + "],type[" + type + "],"
                + key + "[" + value + "]}";
    }
}
