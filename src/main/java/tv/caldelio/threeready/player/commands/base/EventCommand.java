package tv.caldelio.threeready.player.commands.base;

import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.results.EventResult;

/**
 * A command raised by a player event. It runs ahead of the user commands, with a synthetic id,
 * and its event result is what reaches the listeners once it is settled.
 */
public abstract class EventCommand extends ExplicitCommand {
    protected final PlaybackEvent event;

    public EventCommand(PlaybackEvent event, PlaybackType type, PlaybackAction action, PlaybackControl control, PlaybackState targetState) {
        super(PlaybackCommand.syntheticIdCounter.getNextId(), type, action, control, targetState);
        this.event = event;
    }

    /**
     * @return The event to report once the command is settled.
     */
    public abstract EventResult getEventResult();

    /**
     * By default the event only passes through the queue: its control confirms it at once.
     */
    @Override
    public void execute() {
        super.execute();
        control.confirm(id);
    }

    @Override
    public String toString() {
        return toString("event", event);
    }
}
