package tv.caldelio.threeready.player.commands.base;

import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackStatusBuilder;

/**
 * A command that acts on whatever plays: the queue (or the dispatcher, for synthetic commands)
 * prepares it with the type and control of the current playback before it is related or run.
 */
public abstract class ImplicitCommand extends AbstractCommand {
    protected volatile PlaybackType type;
    protected volatile PlaybackControl control;

    public ImplicitCommand(long id, PlaybackAction action, PlaybackState targetState) {
        super(id, action, targetState);
    }

    /**
     * Binds the command to the playback it acts on.
     *
     * @return This command.
     */
    public PlaybackCommand prepare(PlaybackType type, PlaybackControl control) {
        this.type = type;
        this.control = control;
        return this;
    }

    @Override
    public PlaybackType getType() {
        return type;
    }

    /**
     * @return The domain of the prepared type, or null before preparation.
     */
    @Override
    public PlaybackDomain getDomain() {
        PlaybackType type = this.type;
        return type != null ? type.getDomain() : null;
    }

    @Override
    public long getTimeout() {
        return control.getDispatchTimeout(action);
    }

    @Override
    public void execute() {
        super.execute();
        executeImplicit();
    }

    /**
     * Calls the control.
     */
    protected abstract void executeImplicit();

    @Override
    public void decorate(PlaybackDetailsBuilder details) {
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
}
