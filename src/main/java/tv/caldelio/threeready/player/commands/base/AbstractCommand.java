package tv.caldelio.threeready.player.commands.base;

import tv.caldelio.threeready.player.contract.CommandValidity;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackRelation;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Result;

/**
 * Base command that times its stages in order: offer, resolve, afterResolve, execute, then commit
 * or rollback. Each stage measures from mCmdTimestamp and then advances it.
 */
public abstract class AbstractCommand implements PlaybackCommand {
    protected final long id;
    protected final PlaybackAction action;
    protected final PlaybackState targetState;

    private volatile boolean cancelled;

    private volatile long mCmdOfferTimestamp; // timestamp of when the command was initiated
    private volatile long mQueueTime;        // elapsed time to finish all the pending commands
    /**
     * This is written by every stage in sequence, so stages must run in the order above or the
     * durations mix up.
     */
    private long mCmdTimestamp;              // the timestamp between the different stages of the command
    private volatile long mResolveArgsTime;  // period of time to finish async resolving tasks
    private volatile long mCmdTransitionTime;// transition time
    private volatile long mExecutionTime;    // elapsed time to finish the command + async resolving tasks
    private volatile long mTotalTime;       // total time the command took to finish; starting time and end time

    public AbstractCommand(long id, PlaybackAction action, PlaybackState targetState) {
        this.id = id;
        this.action = action;
        this.targetState = targetState;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public PlaybackAction getAction() {
        return action;
    }

    @Override
    public PlaybackState getTargetState() {
        return targetState;
    }

    @Override
    public boolean isSynthetic() {
        // A negative id marks a synthetic command.
        return id < 0;
    }

    @Override
    public void accumulate(PlaybackCommand command) {
        // base commands cannot be accumulated and are executed on their own
    }

    @Override
    public PlaybackRelation relate(PlaybackCommand command, boolean asynchronousDiscard) {
        // Two commands relate by action only when both domains are exclusive or the domains are
        // equal. Otherwise there is no relation.
        if ((getDomain().exclusive && command.getDomain().exclusive) ||
                getDomain().equals(command.getDomain())) {
            // This command's action judges the other command's action, so swapping the operands
            // can change the result.
            return action.relate(command.getAction());
        }

        return PlaybackRelation.None;
    }

    @Override
    public boolean discards(EventResult event) {
        // base commands don't discard any event result
        return false;
    }


    @Override
    public CommandValidity validate(PlaybackEntireState state) {
        return verify(state) ? CommandValidity.Valid : CommandValidity.Invalid;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isFulfilledBy(Result result) {
        return result.matches(this);
    }

    @Override
    public void rollback(FailureReason reason, Long resultOfCmd) {
        // synchronous failure
        onCmdCompleted();
    }

    @Override
    public void commit() {
        // synchronous success
        onCmdCompleted();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AbstractCommand)) return false;
        AbstractCommand bc = (AbstractCommand) other;
        return id == bc.id && action.equals(bc.action) && targetState.equals(bc.targetState);
    }

    @Override
    public void offer() {
        // set the initial timestamp
        mCmdOfferTimestamp = System.currentTimeMillis();
    }

    @Override
    public void resolve() throws PlaybackException {
        final long pendingCommandTime = System.currentTimeMillis();

        // time it took for the pending commands to finish before starting popping the command.
        mQueueTime = pendingCommandTime - mCmdOfferTimestamp;
        // update the time step to calculate the async resolve time
        mCmdTimestamp = pendingCommandTime;
    }

    @Override
    public void afterResolve() {
        final long afterResolve = System.currentTimeMillis();

        // time it took for the command to resolve the command before executing it
        mResolveArgsTime = afterResolve - mCmdTimestamp;
        // update the time step to calculate the execution time
        mCmdTimestamp = afterResolve;
    }

    @Override
    public void execute() {
        final long afterTransition = System.currentTimeMillis();

        // finished transition state
        mCmdTransitionTime = afterTransition - mCmdTimestamp;
        // update the time step to calculate the total command time
        mCmdTimestamp = afterTransition;
    }

    @Override
    public long getQueueTime() {
        return mQueueTime;
    }

    @Override
    public long getResolveArgsTime() {
        return mResolveArgsTime;
    }

    @Override
    public long getTransitionCmdTime() {
        return mCmdTransitionTime;
    }

    @Override
    public long getProcessingTime() {
        return mExecutionTime;
    }

    @Override
    public long getCmdTotalTime() {
        return mTotalTime;
    }

    @Override
    public long getCommandInitiatedTimestamp() {
        return mCmdOfferTimestamp;
    }

    /**
     * Finish the command timing attributes
     * and measure the total running time.
     */
    private void onCmdCompleted() {
        final long cmdCompletedTime = System.currentTimeMillis();

        // total command execution time
        mExecutionTime = cmdCompletedTime - mCmdTimestamp;
        // For example: offer 1000, resolve 1200, afterResolve 1500, execute 1600, completion 2000.
        // That gives queue 200, resolve 300, transition 100, execution 400 and total 1000. These
        // use System.currentTimeMillis, so a clock change skews them.
        mTotalTime = cmdCompletedTime - mCmdOfferTimestamp;
    }
}
