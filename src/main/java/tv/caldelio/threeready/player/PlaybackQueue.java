package tv.caldelio.threeready.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackRelation;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.Result;

/**
 * Implementation of the PlaybackCommand queue
 * with merged PlaybackEvents.
 */
public class PlaybackQueue implements Lifecycleable,
        QueueProvider<PlaybackCommand>,
        QueueConsumer<PlaybackCommand> {
    /**
     * Tag used for every log line written by this queue.
     */
    static final String TAG = LogTag.makeTag(PlaybackQueue.class);

    /**
     * Id of the last command
     * added to the user queue.
     */
    private volatile long lastCommandId = Long.MIN_VALUE;

    /**
     * Last exclusive start command added to the user queue.
     * It is used for implicit commands that require the previous command.
     */
    private volatile PlaybackCommand lastCommand;

    /** Guard to facilitate concurrent access on the queue. */
    private final ReentrantLock lock = new ReentrantLock();
    /** Guard to signal new elements in the queue. */
    private final Condition notEmpty = lock.newCondition();

    /**
     * High priority queue for
     * asynchronous PlaybackEvent commands.
     */
    private final Deque<EventCommand> eventQ = new LinkedList<>();

    /**
     * Low priority queue for
     * user initiated PlaybackCommands.
     */
    private final Deque<PlaybackCommand> userQ = new LinkedList<>();

    /**
     * Handler used to asynchronously
     * and sequentially process the offered commands.
     */
    private Handler offerHandler;

    /** Dispatcher to send all the replies to. */
    private final WeakReference<ResultDispatcher> resultDispatcher;

    /** Dispatcher that executes the commands. */
    private final WeakReference<PlaybackDispatcher> commandDispatcher;

    /** Provides configured control instances for implicit commands. */
    private final WeakReference<ControlProvider> controller;


    /**
     * The dispatchers and the control provider are held weakly, so each get() may return null once
     * the owner is gone.
     */
    public PlaybackQueue(WeakReference<ResultDispatcher> resultDispatcher,
                         WeakReference<PlaybackDispatcher> commandDispatcher,
                         WeakReference<ControlProvider> controller) {
        this.resultDispatcher = resultDispatcher;
        this.commandDispatcher = commandDispatcher;
        this.controller = controller;
    }

    /**
     * Must run before offer(), offer with timeout or onDestroy(), because all of them use
     * offerHandler.
     */
    @Override
    public void onCreate() {
        // init offer handler & its own working thread
        HandlerThread queueThread = new HandlerThread(":queuing");
        // The thread must be started first; HandlerThread.getLooper() returns null for a thread
        // that is not alive.
        queueThread.start();
        // Every offered command is processed on this single thread, so processCommand() calls
        // never overlap and the lastCommandId check and update stay in step.
        offerHandler = new Handler(queueThread.getLooper(), new OfferCallback());
        Log.d(TAG, "CREATED");
    }

    @Override
    public void onDestroy() {
        // quit worker thread
        Looper queueThreadLooper = offerHandler.getLooper();
        // quit() drops messages that are still pending, so offers not yet processed never reach
        // the queue and get no result.
        queueThreadLooper.quit();
        // Wakes the queue thread if it is blocked in lockInterruptibly() inside processCommand().
        queueThreadLooper.getThread().interrupt();

        // Commands still queued are dropped here without posting a Cancelled result.
        clear();

        Log.d(TAG, "DESTROYED");
    }

    @Override
    public boolean offer(PlaybackCommand cmd) {
        cmd.offer();

        Message offerMsm = offerHandler.obtainMessage();
        offerMsm.obj = cmd;

        Log.d(TAG, "Offering command: " + cmd);
        // True only means the message was posted. Whether the command was accepted is reported
        // later: every rejection posts a failure result.
        return offerHandler.sendMessage(offerMsm);
    }

    @Override
    public boolean offer(PlaybackCommand cmd, long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException, ExecutionException {

        FutureTask<Boolean> offerResult = new OfferTask(cmd);
        // If post() fails, get() is skipped. A TimeoutException does not stop the task, so the
        // command may still be queued after the caller gave up. Exceptions from processCommand(),
        // including InterruptedException, come back wrapped in an ExecutionException.
        return offerHandler.post(offerResult) && offerResult.get(timeout, unit);
    }

    @Override
    public PlaybackCommand take() throws InterruptedException {
        Log.d(TAG, "take() called");
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            PlaybackCommand cmd;

            // serve async event first
            // loop until a command is available

            while (true) {
                // Events always come first, so a steady flow of events holds back user commands.
                cmd = eventQ.poll();
                if (cmd != null) {
                    break;
                }

                cmd = userQ.poll();
                if (cmd != null) {
                    break;
                }

                // block thread until notEmpty signal or interrupt
                notEmpty.await();
            }

            return cmd;

        } finally {
            lock.unlock();
        }
    }

    @Override
    public PlaybackCommand peek() throws InterruptedException {
        Log.d(TAG, "peek() called");
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            // Never blocks; returns null when both queues are empty.
            PlaybackCommand cmd = eventQ.peek();
            if (cmd == null) {
                cmd = userQ.peek();
            }
            return cmd;

        } finally {
            lock.unlock();
        }
    }

    @Override
    public PlaybackCommand poll(long timeout, TimeUnit unit) throws InterruptedException {
        Log.d(TAG, "poll() called with: timeout = [" + timeout + "], unit = [" + unit + "]");
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            // A timeout of zero or less gives one non-blocking check of both queues.
            long nanos = unit.toNanos(timeout);
            PlaybackCommand cmd;

            // give event queue precedence over user queue
            // loop until a command is available or the timeout elapses

            for (; ; ) {
                cmd = eventQ.poll();
                if (cmd != null) {
                    break;
                }

                cmd = userQ.poll();
                // Both queues are checked again after the deadline, so a command that arrived
                // during the last wait is still returned.
                if (cmd != null || nanos <= 0) {
                    break;
                }

                // awaitNanos returns the estimated nanos
                // remaining to wait or a value <= 0 if the deadline is reached
                nanos = notEmpty.awaitNanos(nanos);
            }

            return cmd;

        } finally {
            lock.unlock();
        }
    }

    @Override
    public Collection<PlaybackCommand> remove(long cmdId) throws InterruptedException {
        // Only userQ is touched, and only from its head. Removal stops at the first id that
        // differs, so matching commands further back stay queued.
        Log.d(TAG, "remove() called with: cmdId = [" + cmdId + "]");
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            if (userQ.isEmpty()) {
                // Returns an immutable empty list.
                return Collections.emptyList();
            }

            List<PlaybackCommand> cmds = new ArrayList<>();

            // remove until we reach a PlaybackCommand
            // with an id that does not match
            PlaybackCommand cmd = userQ.peek();
            while (cmd != null && cmd.getId() == cmdId) {
                cmds.add(cmd);
                // Each removed command gets a Cancelled result, unlike purge().
                cancelQueuedCommand(cmd);
                userQ.remove(cmd);

                cmd = userQ.peek();
            }

            return cmds;

        } finally {
            lock.unlock();
        }
    }

    @Override
    public Collection<PlaybackCommand> purge() throws InterruptedException {
        Log.d(TAG, "purge() called");
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            int bulk;
            // Events are drained before user commands, the same order take() serves them. No
            // results are posted for purged commands.
            if ((bulk = eventQ.size() + userQ.size()) > 0) {
                List<PlaybackCommand> cmds = new ArrayList<>(bulk);

                PlaybackCommand cmd;
                while ((cmd = eventQ.poll()) != null) {
                    cmds.add(cmd);
                }

                while ((cmd = userQ.poll()) != null) {
                    cmds.add(cmd);
                }

                return cmds;
            }

            return Collections.emptyList();

        } finally {
            lock.unlock();
        }
    }

    /**
     * Try to process a new PlaybackCommand.
     * If offer is successful it will update the last processed command id.
     *
     * @param cmd The command to be processed.
     * @return True if the command was added to the queue.
     */
    boolean processCommand(PlaybackCommand cmd) throws InterruptedException {
        // Ids must not go down. A command with an id below the last accepted one is rejected with
        // Delayed.
        if (discardDelayed(lastCommandId, cmd)) {
            return false;
        }

        if (cmd instanceof ImplicitCommand) {
            // The volatile is read once, so the check and prepare() use the same command.
            PlaybackCommand last = lastCommand;
            try {
                cmd = prepareImplicitCommand((ImplicitCommand) cmd, last);
            } catch (Exception e) {
                Log.e(TAG, "Failed to prepare ImplicitCommand", e);
                // A command that cannot be prepared is not queued, and lastCommandId is not
                // changed.
                postFailedResult(cmd, FailureReason.Generic);
                return false;
            }
        }

        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            // Walks from the newest to the oldest queued command. Each relation is judged from the
            // new command's side.
            final Iterator<PlaybackCommand> qIt = userQ.descendingIterator();
            while (qIt.hasNext()) {
                PlaybackCommand queued = qIt.next();

                PlaybackRelation rel = cmd.relate(queued, false);
                switch (rel) {
                    case None:
                        continue;

                    case Cumulate:
                        // the queued command is merged into the new one and then removed
                        cmd.accumulate(queued);

                    // Cumulate falls through to here. break only leaves the switch, so older
                    // entries are still checked.
                    case CancelOther:
                        Log.d(TAG, queued + " is cancelled by " + cmd);
                        qIt.remove();
                        cancelQueuedCommand(queued);
                        break;

                    // Falls through into CancelSelf: the queued command is removed, then the new
                    // one fails as well.
                    case CancelBoth:
                        Log.d(TAG, queued + " cancels and is cancelled by " + cmd);
                        qIt.remove();
                        cancelQueuedCommand(queued);

                    case CancelSelf:
                        Log.d(TAG, cmd + " self cancelled after relating to " + queued);
                        postFailedResult(cmd, FailureReason.Cancelled);
                        // Removals already done in this walk are kept. Older entries are not
                        // examined.
                        return false;

                    default:
                        // Unknown relations are logged and the walk goes on.
                        Log.w(TAG, "Unknown PlaybackRelation [" + rel + "]");
                }
            }

            // The running command is related only after the queue walk, and only while the
            // dispatcher still exists.
            PlaybackDispatcher dispatcher = commandDispatcher.get();
            if (dispatcher != null) {
                PlaybackCommand dispatching = dispatcher.getDispatchingCommand();
                if (dispatching != null) {

                    PlaybackRelation rel = cmd.relate(dispatching, true);
                    switch (rel) {
                        case CancelBoth:
                            // Falls through: the running command is cancelled and the new one
                            // fails too.
                            dispatching.cancel();

                        case CancelSelf:
                            Log.d(TAG, cmd + " self cancelled after relating to current command");
                            postFailedResult(cmd, FailureReason.Cancelled);
                            return false;

                        case CancelOther:
                            // The running command is cancelled and the new one is still queued.
                            dispatching.cancel();
                            break;

                        default:
                            break;
                    }

                }
            }

            Log.d(TAG, "Try to put the new command into the queue.");
            // LinkedList.offer() always returns true.
            boolean success = userQ.offer(cmd);
            if (success) {
                // Only accepted commands move the id mark forward.
                lastCommandId = cmd.getId();
                // Only an exclusive-domain StartCommand becomes the reference for later implicit
                // commands.
                if (cmd.getDomain().exclusive) {
                    // update last command which will be used
                    // for implicit commands to retrieve the control
                    if(cmd instanceof StartCommand){
                        lastCommand = cmd;
                        Log.d(TAG, "this.lastCommand:" + lastCommand.toString());
                    }
                }

                // Wakes a single waiter in take() or poll().
                notEmpty.signal();
            }

            return success;

        } finally {
            lock.unlock();
        }
    }

    /**
     * Add a PlaybackEvent into the
     * high priority event queue.
     *
     * @param eventCommand The event to be queued.
     * @return True if the command was added to the queue.
     */
    boolean offerEventCommand(EventCommand eventCommand) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            boolean offer = eventQ.offer(eventCommand);
            notEmpty.signal();
            return offer;
        } finally {
            lock.unlock();
        }
    }

    boolean offerEventCommand(EventCommand eventCommand, long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException, ExecutionException {

        final ReentrantLock lock = this.lock;
        // Unlike the untimed variant, waiting for the lock can be interrupted here.
        lock.lockInterruptibly();
        try {
            boolean offer = eventQ.offer(eventCommand);
            notEmpty.signal();
            return offer;
        } finally {
            lock.unlock();
        }
    }

    /** Completely clear the content of the queue */
    private void clear() {
        final ReentrantLock lock = this.lock;
        // lock() cannot be interrupted, so clearing still happens during onDestroy() after the
        // interrupt.
        lock.lock();
        try {
            eventQ.clear();
            userQ.clear();

        } finally {
            lock.unlock();
        }
    }

    /**
     * Discard the command if it was processed in the wrong order.
     *
     * @param lastProcessedCommandId Id of the last queued command.
     * @param cmd The newly added command.
     *
     * @return True if the command is older than the last queued command.
     */
    private boolean discardDelayed(long lastProcessedCommandId, PlaybackCommand cmd) {
        // Strict comparison: with a last id of 7, id 5 is rejected and id 7 is accepted.
        if (lastProcessedCommandId > cmd.getId()) {
            Log.w(TAG, cmd.toString() + " was late so it is discarded.");
            postFailedResult(cmd, FailureReason.Delayed);
            return true;
        }

        return false;
    }

    /**
     * Prepare an ImplicitCommand with the type and control of the last explicit command.
     *
     * @param cmd   Current ImplicitCommand.
     * @param last  Last submitted command.
     * @return The prepared command.
     */
    private PlaybackCommand prepareImplicitCommand(ImplicitCommand cmd,
                                                   PlaybackCommand last) {

        // Thrown until an exclusive StartCommand has been accepted; processCommand() turns it into
        // a Generic failure.
        if (null == last) {
            throw new IllegalStateException("Implicit ["
                    + cmd.getAction() + "] called without a previous explicit command");
        }

        PlaybackType type = last.getType();

        ControlProvider controlProvider = controller.get();
        if (null == controlProvider) {
            throw new IllegalStateException("Missing ControlProvider");
        }

        // The control is chosen by the domain of the last command's type.
        PlaybackControl playbackControl = controlProvider.getControl(type.getDomain());
        if (null == playbackControl) {
            throw new IllegalStateException("Missing PlaybackControl for domain " + type.getDomain());
        }

        return cmd.prepare(type, playbackControl);
    }

    /**
     * Post a failed result to the ResultDispatcher.
     *
     * @param cmd PlaybackCommand That initiated the failure.
     * @param rFailure Reason for the action to fail.
     */
    private void postFailedResult(PlaybackCommand cmd, FailureReason rFailure) {
        Result result = new ExactFailure(cmd.getId(), rFailure, null);
        result.pairWith(cmd);
        ResultDispatcher dispatcher = resultDispatcher.get();
        if (dispatcher == null) {
            Log.w(TAG, "No ResultDispatcher to post failure for " + cmd);
            return;
        }
        dispatcher.postCommandResult(result);
    }

    @Override
    public void cancelQueuedCommand(PlaybackCommand cmd) {
        Log.d(TAG, "cancel command: " + cmd.toString());
        postFailedResult(cmd, FailureReason.Cancelled);

        // Reference comparison. If the cancelled command was the implicit reference, the
        // dispatcher's last command takes its place. Without a dispatcher, the cancelled command
        // stays the reference.
        if(lastCommand == cmd){
            PlaybackDispatcher dispatcher = commandDispatcher.get();
            if (dispatcher != null){
                lastCommand = dispatcher.getLastCommand();
                Log.d(TAG, "Using as last command the last executed: " + lastCommand );
            }
        }
    }


    /**
     * Only user commands are checked; events are ignored. No types, or an interrupt while waiting
     * for the lock, gives false.
     */
    public boolean isCommandQueued(Class<? extends PlaybackCommand>... commandTypes) {
        try {
            lock.lockInterruptibly();
        } catch (InterruptedException e) {
            Log.e(TAG, "Could not check if command is queued.", e);
            return false;
        }
        try {
            for (PlaybackCommand command : userQ) {
                for (Class<? extends PlaybackCommand> commandClass : commandTypes) {
                    if (commandClass.isInstance(command)) {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Offer a command to the queue.
     */
    private class OfferCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                Log.d(TAG, "process command:" +msg.obj.toString());
                // Exceptions, including interrupts, are logged and swallowed, so the handler
                // thread keeps running.
                Log.d(TAG, "was processCommand success:" +processCommand((PlaybackCommand) msg.obj));
            } catch (Exception e) {
                Log.e(TAG, "Failed to offer " + msg.obj, e);
            }

            // Returning true marks the message as handled.
            return true;
        }
    }

    private class OfferRunnable implements Runnable, Callable<Boolean> {
        private final PlaybackCommand cmd;

        OfferRunnable(PlaybackCommand cmd) {
            this.cmd = cmd;
        }

        @Override
        public void run() {
            try {
                // Used only when run as a plain Runnable; failures are only logged.
                call();
            } catch (Exception e) {
                Log.e(TAG, "Failed to offer " + cmd, e);
            }
        }

        @Override
        public Boolean call() throws Exception {
            return processCommand(cmd);
        }
    }

    private class OfferTask extends FutureTask<Boolean> {

        OfferTask(PlaybackCommand cmd) {
            // The one-argument FutureTask constructor takes the Callable, so call() runs and its
            // exceptions reach get().
            super(new OfferRunnable(cmd));
        }
    }
}
