package tv.caldelio.threeready.player.commands.base;

import java.util.concurrent.atomic.AtomicLong;

import tv.caldelio.threeready.player.contract.CommandValidity;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackRelation;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.model.PlaybackStatusBuilder;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Result;

/**
 * A request to the playback engine. It is offered to the queue, related to the other commands,
 * validated against the playback state, resolved, executed by its control and finally settled by
 * a {@link Result}: committed on success, rolled back on failure.
 */
public interface PlaybackCommand {

    /**
     * Ids of the commands requested by the user: 1, 2, 3...
     */
    IdCounter userIdCounter = new IdCounter(1, 1);

    /**
     * Ids of the commands the engine creates itself: -1, -2, -3...
     */
    IdCounter syntheticIdCounter = new IdCounter(-1, -1);

    long getId();

    PlaybackAction getAction();

    PlaybackState getTargetState();

    PlaybackType getType();

    PlaybackDomain getDomain();

    /**
     * @return The time in milliseconds the command may take to execute and get its result.
     */
    long getTimeout();

    /**
     * @return True if the engine created the command itself.
     */
    boolean isSynthetic();

    /**
     * Merges the given command into this one.
     */
    void accumulate(PlaybackCommand command);

    /**
     * @param command             A queued or running command.
     * @param asynchronousRelate  True if the other command is running.
     * @return How this command treats the other one.
     */
    PlaybackRelation relate(PlaybackCommand command, boolean asynchronousRelate);

    /**
     * @return True if the event is obsolete while this command runs.
     */
    boolean discards(EventResult event);

    CommandValidity validate(PlaybackEntireState state);

    boolean verify(PlaybackEntireState state);

    void cancel();

    boolean isCancelled();

    boolean isFulfilledBy(Result result);

    void commit();

    /**
     * @param reason        Why the command failed.
     * @param nextCommandId The id of the next queued command, or null.
     */
    void rollback(FailureReason reason, Long nextCommandId);

    /**
     * Marks the time the command was offered.
     */
    void offer();

    void resolve() throws PlaybackException;

    void afterResolve();

    void execute();

    /**
     * Adds what the command plays to the details.
     */
    void decorate(PlaybackDetailsBuilder details);

    /**
     * Adds what the command plays to the status.
     */
    void decorate(PlaybackStatusBuilder status);

    long getQueueTime();

    long getResolveArgsTime();

    long getTransitionCmdTime();

    long getProcessingTime();

    long getCmdTotalTime();

    long getCommandInitiatedTimestamp();

    /**
     * Hands out command ids, shared by every command producer.
     */
    final class IdCounter {
        private final AtomicLong next;
        private final long step;

        IdCounter(long first, long step) {
            this.next = new AtomicLong(first);
            this.step = step;
        }

        public long getNextId() {
            return next.getAndAdd(step);
        }
    }
}
