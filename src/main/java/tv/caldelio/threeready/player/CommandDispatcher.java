/*
 * Runs playback commands one at a time. A loop on its own handler thread takes each command from
 * the command queue and validates it against the current playback state. When needed, it first
 * dispatches a synthetic transition command. It then resolves the command through plugin hooks and
 * executes it on a second handler thread under a timeout, waiting on the result queue until a
 * result fulfils the command. Cancellation, timeouts, invalid state, session errors and other
 * exceptions become failure results. Each result is paired with its command, handed to the plugin,
 * filled with playback details and posted to the result dispatcher. onCreate must run before any
 * dispatching, and onDestroy stops the loop and quits both threads.
 */
package tv.caldelio.threeready.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.OperationCanceledException;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.commands.ClearCommand;
import tv.caldelio.threeready.player.commands.InactivateCommand;
import tv.caldelio.threeready.player.commands.ReleaseCommand;
import tv.caldelio.threeready.player.commands.ResumeCommand;
import tv.caldelio.threeready.player.commands.StopCommand;
import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.CommandValidity;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.plugin.PlaybackPlugin;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.Failure;
import tv.caldelio.threeready.player.results.Result;

class CommandDispatcher implements Lifecycleable, PlaybackDispatcher {
    static final String TAG = LogTag.makeTag(CommandDispatcher.class);

    /**
     * Not final because onDestroy sets both queues to null; getNextCmdId relies on catching the
     * resulting exception afterwards.
     */
    private QueueProvider<PlaybackCommand> commandQ;
    private QueueProvider<Result> resultQ;

    private final PlaybackPlugin plugin;
    /**
     * Both are weak references, so the dispatcher does not keep the controller or result
     * dispatcher alive; completeCommandResult skips posting when the result dispatcher has been
     * collected.
     */
    private final WeakReference<ControlProvider> controller;
    private final WeakReference<ResultDispatcher> resultDispatcher;

    private Handler dispatchHandler;
    /**
     * Replaced by recycleExecuteHandler after a timeout, so a stuck execution does not block later
     * commands.
     */
    private ExecuteHandler executeHandler;

    private final DispatchCommandRunnable runnable = new DispatchCommandRunnable();

    /**
     * Written only by completeCommandResult for non-synthetic start commands in an exclusive
     * domain; volatile because the getters are called from other threads.
     */
    private volatile StartCommand lastCommand;
    private volatile StartCommand lastFailedCommand;
    /**
     * Holds the top-level command taken from the queue; synthetic commands dispatched recursively
     * do not replace it.
     */
    private volatile PlaybackCommand dispatchingCommand;

    CommandDispatcher(QueueProvider<PlaybackCommand> commandQ,
                      QueueProvider<Result> resultQ,
                      WeakReference<ControlProvider> controller,
                      WeakReference<ResultDispatcher> resultDispatcher,
                      PlaybackPlugin plugin) {
        this.commandQ = commandQ;
        this.resultQ = resultQ;
        this.controller = controller;
        this.plugin = plugin;
        this.resultDispatcher = resultDispatcher;
    }

    @Override
    public void onCreate() {
        // Created before the dispatch loop is posted, because the first dispatched command already
        // needs executeHandler.
        executeHandler = createExecuteHandler();

        final HandlerThread dispatchThread = new HandlerThread(":dispatchC");
        dispatchThread.start();
        dispatchHandler = new Handler(dispatchThread.getLooper());
        // The runnable never returns until cancelled, so it occupies the dispatch thread's looper
        // for the dispatcher's whole life.
        dispatchHandler.post(runnable);

        Log.d(TAG, "CREATED");
    }

    @Override
    public void onDestroy() {
        // Only clears the loop flag; the interrupt below wakes a blocking take so the loop can see
        // the flag and exit, which quitting the looper alone would not do.
        stopDispatching();
        dispatchHandler.getLooper().quit();
        dispatchHandler.getLooper().getThread().interrupt();
        dispatchHandler = null;
        executeHandler.getLooper().quit();
        executeHandler.getLooper().getThread().interrupt();
        executeHandler = null;
        commandQ = null;
        resultQ = null;
        Log.d(TAG, "DESTROYED");
    }

    @Override
    public boolean discardEvent(final EventResult eventResult) {
        // Read once into a local so the null check and the discards call see the same command even
        // if dispatching ends in between.
        final PlaybackCommand dc = dispatchingCommand;
        return dc != null && dc.discards(eventResult);
    }

    @Override
    public StartCommand getLastCommand() {
        return lastCommand;
    }

    @Override
    public StartCommand getLastFailedCommand() {
        return lastFailedCommand;
    }

    public void stopDispatching() {
        runnable.cancel();
    }

    void dispatchNextCommand() {
        try {
            // Blocks until a command is queued; an interrupt lands in the catch below and the loop
            // re-checks its run flag.
            final PlaybackCommand command = commandQ.take();
            Log.d(TAG, "Took from command Q: " + command);
            dispatchingCommand = command;
            dispatchCommand(command);
        } catch (InterruptedException e) {
            Log.w(TAG, "Interrupted while waiting for next PlaybackCommand");
        } finally {
            // Cleared on every path, including interruption, so discardEvent stops filtering
            // events once the command is finished.
            dispatchingCommand = null;
        }
    }

    private ExecuteHandler createExecuteHandler() {
        final HandlerThread executeThread = new HandlerThread(":executeC");
        executeThread.start();
        return new ExecuteHandler(executeThread.getLooper());
    }

    /**
     * After a timeout the execute thread may still be inside command.execute, so that thread is
     * quit and interrupted and a fresh one takes over.
     */
    private void recycleExecuteHandler() {
        executeHandler.getLooper().quit();
        executeHandler.getLooper().getThread().interrupt();
        executeHandler = createExecuteHandler();
    }

    @SuppressWarnings("unchecked")
    private void dispatchCommand(final PlaybackCommand command) {
        final ControlProvider techController = controller.get();
        Log.i(TAG, "dispatchCommand: " + command);
        PlaybackEntireState currentState = techController.getPlaybackEntireState();
        Result result = null;
        try {
            if (command.isCancelled())
                throw new OperationCanceledException();

            // Computed from the state before any injection; it later picks between a Stop and a
            // Clear synthetic command.
            final boolean sameDomain = currentState.equalsExclusiveDomain(command.getDomain());
            final CommandValidity validity = command.validate(currentState);
            boolean injectKillerFirst = false;
            // Valid proceeds directly, Invalid fails the command, and every Transitional value
            // requires a synthetic command to move the player to validity.targetState first.
            switch (validity) {
                case Invalid:
                    throw new IllegalArgumentException("Invalid command [" + command + "] for state [" + currentState + "]");
                case Valid:
                    break;
                case TransitionalStopped:
                case TransitionalInactive:
                case TransitionalPlaying:
                case TransitionalRewinding:
                case TransitionalFastForwarding: {
                    // Inject a synthetic clean up / preparation command BEFORE executing the given command.
                    injectKillerFirst = true;
                    break;
                }
                default:
                    throw new UnsupportedOperationException("Unknown command validity [" + validity + "]");
            }
            if (injectKillerFirst) {
                // The plugin chooses the state the synthetic command should reach, given the
                // current exclusive domain, the new command's domain and the target state from
                // validation.
                final PlaybackState injectState = plugin.onBeforeInject(currentState.exclusiveType.getDomain(), command.getDomain(), validity.targetState);
                final PlaybackCommand syntheticCommand = createSyntheticCommand(currentState.exclusiveType, injectState, sameDomain);
                Log.d(TAG, "Injecting: " + syntheticCommand);
                // The synthetic command goes through this same method, including its own execution
                // and result wait. Its failures are handled inside that call, so the outer command
                // continues and relies on the re-verification below.
                dispatchCommand(syntheticCommand);

                // Re-verify the command against the state after the injection.
                currentState = techController.getPlaybackEntireState();
                if (!command.verify(currentState))
                    throw new IllegalArgumentException("Invalid command [" + command + "] for state [" + currentState + "]");
            }

            // Resolve the command before submitting it for execution.
            plugin.onBeforeResolve(command, currentState);
            command.resolve();
            command.afterResolve();
            if (command.isCancelled())
                throw new OperationCanceledException();

            // Last chance to cancel before the command is executed.
            plugin.onAfterResolve(command, currentState);
            if (command.isCancelled())
                throw new OperationCanceledException();

            plugin.onBeforeExecute(command, currentState, techController.getControl(command.getDomain()).getDetails());

            // Results left over from earlier commands are dropped so the wait loop below only
            // matches results that arrive after this command is executed.
            final Collection<Result> purged = resultQ.purge();
            if (purged.size() > 0)
                Log.d(TAG, "Purged [" + purged.size() + "] obsolete results before execution");

            // One timeout budget covers both execution and the result wait; for example, a 5000 ms
            // timeout with execution taking 1200 ms leaves 3800 ms for results.
            long timeRemaining = command.getTimeout();
            timeRemaining = executeHandler.executeCommand(command, timeRemaining, TimeUnit.MILLISECONDS);
            Log.d(TAG, "Command consumed: " + command);

            while (true) {
                Log.d(TAG, "Waiting for next result..");
                long time = System.nanoTime();
                // A null result means nothing arrived within the remaining time and becomes a
                // timeout failure.
                result = resultQ.poll(timeRemaining, TimeUnit.MILLISECONDS);
                if (command.isCancelled())
                    throw new OperationCanceledException();

                if (null == result)
                    throw new PlaybackTimeoutException();

                Log.d(TAG, "Result received, checking..");
                // Non-matching results consume the budget; with 3800 ms left and an unrelated
                // result arriving after 500 ms, the next poll waits 3300 ms.
                timeRemaining -= TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - time);
                if (command.isFulfilledBy(result)) {
                    Log.d(TAG, "Result matched!");
                    break;
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Interrupted while dispatching " + command, e);
        } catch (final OperationCanceledException e) {
            result = new ExactFailure(command.getId(), FailureReason.Cancelled, e);
            Log.w(TAG, "Cancelled while dispatching " + command.toString());
        } catch (final PlaybackTimeoutException e) {
            // The execute thread is replaced before reporting the timeout so the next command gets
            // a responsive handler.
            recycleExecuteHandler();
            result = new ExactFailure(command.getId(), FailureReason.TimedOut, e);
            Log.e(TAG, "Timeout while executing " + command, e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Illegal Argument Exception " + command, e);
            Log.e(TAG, e.getMessage());
            result = new ExactFailure(command.getId(), FailureReason.Invalid, e);
        } catch (SessionOpenException e) {
            Log.e(TAG, "Failed to open session for " + command, e);
            result = new ExactFailure(command.getId(), FailureReason.InvalidSession, e);
        } catch (Exception e) {
            Log.e(TAG, "Failed to dispatch PlaybackCommand " + command, e);
            if (command != null) {
                result = new ExactFailure(command.getId(), FailureReason.Generic, e);
            }
        } finally {
            // Runs on every path, so each dispatched command that has a result is completed
            // exactly here.
            completeCommandResult(command, result);
        }
    }

    private void completeCommandResult(PlaybackCommand command, Result result){
        // A null result arises after an interruption, in which case nothing is reported.
        if (null == command || null == result){
            Log.d(TAG, "completeCommandResult with cmd[is null:" + (command == null) + "] or cr[is null:" + (result == null) + "] null.");
            return;
        }

        result.pairWith(command);

        // The result learns the id of the command now at the head of the queue, or null when the
        // queue is empty.
        result.apply(command, getNextCmdId());
        plugin.onResult(command, result);

        final ResultDispatcher dispatcher = resultDispatcher.get();
        if (dispatcher != null) {

            boolean isEventCommand = command instanceof EventCommand;
            // Event commands report their own event result instead of the execution result.
            if (isEventCommand)
                result = ((EventCommand) command).getEventResult();

            PlaybackDetailsBuilder detailsBuilder = null;
            try {
                final ControlProvider techController = controller.get();
                // Exclusive domains use the shared exclusive details, while other domains use
                // their own control's details; the command decorates them only when the state is
                // not active.
                detailsBuilder = command.getDomain().exclusive ?
                        techController.getExclusiveDetails() : techController.getControl(command.getDomain()).getDetails();
                if (!detailsBuilder.getState().active)
                    command.decorate(detailsBuilder);
                result.complete(detailsBuilder.build());
            } catch (Exception e) {
                Log.e(TAG, "Failed to complete CommandResult", e);
            }

            // Results of synthetic commands are only posted for events
            if (isEventCommand || !command.isSynthetic()) {
                dispatcher.postCommandResult(result);
            }
        }

        // Only exclusive, non-synthetic start commands are tracked; a favourable result also
        // clears any earlier failure.
        if (command.getDomain().exclusive && !command.isSynthetic() && command instanceof StartCommand) {
            if (result.isFavorable()) {
                lastCommand = (StartCommand) command;
                lastFailedCommand = null;
            } else {
                lastFailedCommand = (StartCommand) command;
            }
        }

        // Runs after posting so that queued fallbacks are dropped only once the outcome is known.
        cancelNextStartFallbackCommands(command, result);
    }

    private PlaybackCommand createSyntheticCommand(PlaybackType currentType, PlaybackState target, boolean sameDomain) {
        final ControlProvider provider = controller.get();
        if (null == provider)
            throw new IllegalStateException("Cannot create synthetic command: missing ControlProvider");

        final PlaybackControl control = provider.getControl(currentType.getDomain());
        final ImplicitCommand syntheticCommand;
        // Maps the target state to a command: Started to Resume, Inactive to Inactivate, Released
        // to Release, and Stopped to Stop across domains or Clear within the same domain. Any
        // other state throws, which the caller reports as an Invalid failure of the original
        // command.
        switch (target) {
            case Started:
                // Synthetic commands take ids from a separate counter.
                syntheticCommand = new ResumeCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                break;
            case Inactive:
                syntheticCommand = new InactivateCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                break;
            case Released:
                syntheticCommand = new ReleaseCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                break;
            case Stopped:
                if (!sameDomain)
                    syntheticCommand = new StopCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                else
                    syntheticCommand = new ClearCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                break;
            default:
                throw new IllegalArgumentException("Don't know how to synthesise command for type [" + currentType + "] and target state [" + target + "]");
        }
        // Binds the synthetic command to the currently active type and its control, not to the
        // incoming command's domain.
        syntheticCommand.prepare(currentType, control);
        return syntheticCommand;
    }

    /**
     * Clean up start fallback commands after dispatching the command
     */
    private void cancelNextStartFallbackCommands(PlaybackCommand command, Result result) {
        try {
            // A failed start keeps its queued alternatives so the next one can be tried.
            if (result instanceof Failure)
                return; // keep all fallback commands
            // Alternatives for a start are queued under the same id, so a successful start removes
            // those still waiting.
            if (command instanceof StartCommand) {
                commandQ.remove(command.getId());
            }
        } catch (Exception e) {
        }
    }

    /**
     * @return the id of the next queued playback command, or null if there is none
     */
    public Long getNextCmdId() {
        // Stays null when the queue is empty or peek throws, as it does after onDestroy has
        // cleared the queue.
        Long id = null;
        try {
            final PlaybackCommand command = commandQ.peek();
            if (command != null) {
                id = command.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public PlaybackCommand getDispatchingCommand() {
        return dispatchingCommand;
    }

    private final class DispatchCommandRunnable implements Runnable {
        /**
         * Volatile because cancel is called from a thread other than the dispatch thread.
         */
        private volatile boolean run = true;

        @Override
        public void run() {
            Log.d(TAG, "Started dispatching from queue.");
            // The flag is checked only between commands; a command in progress runs to completion
            // or until interrupted.
            while (run) {
                dispatchNextCommand();
            }
            Log.d(TAG, "Stopped dispatching from queue.");
        }

        public void cancel() {
            run = false;
        }
    }

    /**
     * Runs command.execute on its own looper thread while the dispatch thread waits on a condition
     * with a deadline.
     */
    private final static class ExecuteHandler extends Handler {
        private final Lock lock;
        private final Condition done;
        private volatile boolean executing;
        private volatile RuntimeException failure;

        public ExecuteHandler(final Looper looper) {
            super(looper);
            this.executing = false;
            this.lock = new ReentrantLock();
            this.done = lock.newCondition();
        }

        @Override
        public void handleMessage(final Message message) {
            PlaybackCommand command = (PlaybackCommand) message.obj;
            try {
                try {
                    command.execute();
                } catch (RuntimeException e) {
                    // A runtime failure is stored for executeCommand to rethrow on the dispatch
                    // thread.
                    failure = e;
                }

                // The caller holds this lock from setting executing until it waits inside
                // awaitNanos, so this signal cannot arrive before the caller is waiting.
                lock.lockInterruptibly();
                try {
                    executing = false;
                    done.signal();
                } finally {
                    lock.unlock();
                }
            } catch (InterruptedException e) {
                // No need to retry, end handling.
            }
        }

        /**
         * Executes the command and waits at most the remaining allotted time - if the command finished in time, lets
         * the caller proceed, throws a timeout otherwise.
         *
         * @param command          The command.
         * @param timeRemaining    The time still remaining to wait for a result.
         * @param originalTimeUnit The time unit of the remaining time.
         * @return The time still remaining after the execution, in the original time unit.
         * @throws InterruptedException
         * @throws PlaybackTimeoutException
         */
        long executeCommand(final PlaybackCommand command, final long timeRemaining, final TimeUnit originalTimeUnit) throws InterruptedException, PlaybackTimeoutException {
            lock.lockInterruptibly();
            try {
                executing = true;
                failure = null;
                long nanosRemaining = originalTimeUnit.toNanos(timeRemaining);

                final Message message = obtainMessage();
                message.obj = command;
                // The message is sent while the lock is held, so handleMessage cannot signal
                // before the wait begins.
                sendMessage(message);

                // awaitNanos returns the nanoseconds still left, so a spurious wakeup resumes
                // waiting with the reduced budget.
                while (executing && nanosRemaining > 0) // protect against spurious wakeups
                    nanosRemaining = done.awaitNanos(nanosRemaining);
                // The deadline passed with execution unfinished; the handler thread may still be
                // running the command.
                if (executing)
                    throw new PlaybackTimeoutException();
                // Rethrown on the dispatch thread so dispatchCommand maps it to a failure reason,
                // such as Invalid for IllegalArgumentException.
                if (failure != null)
                    throw failure;

                // Converts the unused time back, truncating; 3,800,400,000 ns left becomes 3800
                // ms.
                return originalTimeUnit.convert(nanosRemaining, TimeUnit.NANOSECONDS);
            } finally {
                lock.unlock();
            }
        }

    }

}
