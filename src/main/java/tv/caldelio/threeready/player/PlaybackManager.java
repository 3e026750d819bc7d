/*
 * Runs the player's front end: the public start, stop and track methods turn each request into
 * commands from the command factory and hand them to a playback queue, while results and events
 * come back through the callback dispatcher and are fanned out to registered callbacks and
 * plugins. The constructor only wires the parts together; onCreate must run before commands are
 * dispatched or posted, because it creates the command dispatcher and the handler thread that some
 * start methods post to. Command ids come from one counter shared through PlaybackCommand, and
 * most methods return the id they used so callers can match later results. Current state is always
 * read back from the control manager's exclusive status or details.
 */
package tv.caldelio.threeready.player;

import android.content.Context;
import android.content.Intent;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.commands.InvalidStartCommand;
import tv.caldelio.threeready.player.commands.StopEventCommand;
import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.ControlFactory;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackStatus;
import tv.caldelio.threeready.player.model.PlaybackStatusBuilder;
import tv.caldelio.threeready.player.plugin.PlaybackPlugin;
import tv.caldelio.threeready.player.plugin.PlaybackPluginException;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.Result;

public class PlaybackManager implements IPlaybackCallback, Lifecycleable, FeedbackConsumer, PlaybackDispatcher {
    /**
     * Package-private so classes in this package can log under the same tag; it also names the
     * handler thread made in onCreate.
     */
    static final String TAG = LogTag.makeTag(PlaybackManager.class);

    private static final String AUDIO_TYPE_DOLBY = "ac3"; // Dolby Digital AC-3
    private static final String AUDIO_TYPE_DOLBY_PLUS = "ec3"; // Dolby enhanced AC-3

    /**
     * Held weakly, so getContext returns null once the context has been collected.
     */
    final WeakReference<Context> context;
    /**
     * Callbacks keyed by the id returned from registerCallback and held weakly; every read and
     * write synchronizes on this array itself.
     */
    final SparseArray<WeakReference<IPlaybackCallback>> callbacks;

    final CommandFactory commandFactory;

    private final PluginManager pluginManager;
    private final PlaybackQueue commandQ;
    private final BlockingQueue<Result> resultQ;
    protected final ControlManager controller;
    private final CallbackDispatcher callbackDispatcher;

    /**
     * Incremented before each use, so the first callback id is 1 and ids are not reused while the
     * counter does not wrap.
     */
    private final AtomicInteger callbackCounter;

    /**
     * Null until onCreate, so discardEvent, getLastCommand, getLastFailedCommand and the
     * dispatching checks throw NullPointerException if called earlier.
     */
    protected CommandDispatcher commandDispatcher;
    /**
     * Null before onCreate and again after onDestroy, so startChannel and startRadio throw
     * NullPointerException outside that window.
     */
    protected Handler controllerHandler;

    public PlaybackManager(WeakReference<Context> context, ControlFactory controlFactory, CommandFactory commandFactory) {
        this.context = context;
        this.callbackCounter = new AtomicInteger(0);
        this.callbacks = new SparseArray<>(4);

        this.pluginManager = new PluginManager();
        this.resultQ = new BlockingQueue<>();
        this.commandFactory = commandFactory;
        // The dispatcher gets only a weak reference back to this manager; the manager's strong
        // reference is what keeps the dispatcher alive.
        this.callbackDispatcher = new CallbackDispatcher(new WeakReference<>(this));

        WeakReference<ResultDispatcher> feedbackConsumer = new WeakReference<>(callbackDispatcher);
        this.controller = new ControlManager(context, controlFactory, this);
        WeakReference<ControlProvider> controllerWR = new WeakReference<>(controller);
        // The factory must get the controller before any make call, since the start methods obtain
        // their commands from it.
        this.commandFactory.initialize(controllerWR);
        // The queue reports results through the callback dispatcher and reaches this manager and
        // the controller weakly, so it does not keep either alive by itself.
        this.commandQ = new PlaybackQueue(feedbackConsumer, new WeakReference<>(this), controllerWR);
    }

    public Context getContext() {
        return context.get();
    }

    public void registerPlugin(PlaybackPlugin plugin) {
        pluginManager.registerPlugin(plugin);
    }

    public void unregisterPlugin(PlaybackPlugin plugin) {
        pluginManager.unregisterPlugin(plugin);
    }

    @Override
    public void onCreate() {
        WeakReference<ControlProvider> controllerWR = new WeakReference<>(controller);
        WeakReference<ResultDispatcher> feedbackConsumer = new WeakReference<>(callbackDispatcher);

        // Made here rather than in the constructor, so a manager created again through onCreate
        // gets a fresh dispatcher around the same queues.
        commandDispatcher = new CommandDispatcher(commandQ, resultQ, controllerWR, feedbackConsumer, pluginManager);

        HandlerThread controlServiceThread = new HandlerThread(TAG);
        controlServiceThread.start();
        // Tasks posted by startChannel and startRadio run one at a time on this looper, away from
        // the caller's thread.
        controllerHandler = new Handler(controlServiceThread.getLooper());

        // The controller is started first so that the dispatchers and queue started after it can
        // already look up controls.
        controller.onCreate();
        callbackDispatcher.onCreate();
        commandDispatcher.onCreate();
        commandQ.onCreate();
        pluginManager.onCreate();
    }

    @Override
    public void onDestroy() {
        // Plugins are stopped first, so no plugin hears about commands or events while the rest is
        // stopped; results still waiting in the result queue are cleared afterwards.
        pluginManager.onDestroy();
        commandQ.onDestroy();
        callbackDispatcher.onDestroy();
        commandDispatcher.onDestroy();
        controller.onDestroy();
        resultQ.clear();

        if (controllerHandler != null) {
            // Quitting the looper ends the thread and drops tasks still posted but not yet run.
            controllerHandler.getLooper().quit();
            controllerHandler = null;
        }
    }

    /**
     * Tune live TV on the given channel.
     *
     * @param channelId                 The unique identifier of the channel
     */
    protected void startChannel(final String channelId, final Bundle startParams) {
        //Only start if the user is not a guest.
        if (!Components.get(AccountHandler.class).isGuest()) {
            // The factory is called without an id here, so the ids come from the factory and none
            // is returned; for a guest nothing is posted and nothing is reported.
            controllerHandler.post(() -> {
                try {
                    Log.d(TAG, "startChannel(channelId: " + channelId + ")");
                    PlaybackCommand[] commands = commandFactory.makeLiveStartCommand(channelId, startParams);
                    if (commands.length > 0) {
                        offerCommand(commands);

                    } else {
                        // When the factory gives no command, a start command is still queued with
                        // a fresh id, the LiveTvOtt control and the channel id, so the request
                        // still goes through the queue and still triggers StartInitiated.
                        long commandId = nextCommandId();
                        PlaybackControl control = controller.getControl(PlaybackDomain.LiveTvOtt);
                        StartCommand invalidStartCommand = new InvalidStartCommand(commandId, PlaybackType.LiveTvOtt, control, channelId);
                        offerCommand(invalidStartCommand);
                    }

                } catch (Exception e) {
                    // Any exception in the task is only logged, since nothing waits on the posted
                    // task to report it.
                    Log.e(TAG, "Failed to execute task.", e);
                }
            });
        }
    }

    /**
     * Start playback based on the given options.
     *
     * @param channelId     The channel id of the live channel to play.
     * @param options       Playback options to try.
     * @return The command id of the generated command.
     */
    public long startFallback(String channelId, List<PlaybackOptionType> options, Bundle startParams) {
        // The id is drawn before the factory call and passed in, so the returned id matches the
        // queued commands; with an empty result the id is still returned though nothing is queued.
        long commandId = nextCommandId();
        Log.d(TAG, "startFallback(cid: " + commandId + ")");
        PlaybackCommand[] commands = commandFactory.makeLiveStartCommand(commandId, channelId, options, startParams);
        if (commands.length > 0) {
            offerCommand(commands);
        } else {
            Log.w(TAG, "No playback options for fallback");
        }
        return commandId;
    }

    /**
     * Replay a broadcast.
     *
     * @param event                     The broadcast to replay.
     */
    protected long startReplay(Broadcast event, Bundle startParams, boolean vod) {
        long commandId = nextCommandId();
        // The flag is passed to the factory as vod but is logged as startOver.
        Log.d(TAG, "startReplay(cid: " + commandId + ", eventId: " + event.getId() + ", startOver: " + vod + ")");
        offerCommand(commandFactory.makeReplayStartCommand(commandId, event, vod, startParams));
        return commandId;
    }

    /**
     * Starts radio live playback on the given channel.
     */
    protected void startRadio(final String channelId, final Bundle startParams) {
        // Same flow as startChannel but without the guest check and with the Radio domain and type
        // for the fallback command.
        controllerHandler.post(() -> {
            try {
                Log.d(TAG, "startRadio(channelId: " + channelId + ")");
                PlaybackCommand[] commands = commandFactory.makeRadioStartCommand(channelId, startParams);
                if (commands.length > 0) {
                    offerCommand(commands);

                } else {
                    long commandId = nextCommandId();
                    PlaybackControl control = controller.getControl(PlaybackDomain.Radio);
                    StartCommand invalidStartCommand = new InvalidStartCommand(commandId, PlaybackType.Radio, control, channelId);
                    offerCommand(invalidStartCommand);
                }

            } catch (Exception e) {
                Log.e(TAG, "Failed to execute task.", e);
            }
        });
    }

    /**
     * Start playing a recording.
     *
     * @param recording    The recording to play.
     */
    protected void startRecording(final Recording recording, boolean overlayIcons, Bundle startParams, long commandId) {
        // Unlike most start methods, the caller supplies the command id here and nothing is
        // returned.
        Log.d(TAG, "startRecording(cid: " + commandId + ", broadcastId: " + recording.getId() + ")");
        offerCommand(commandFactory.makeRecordingStartCommand(commandId, recording, overlayIcons, startParams));
    }

    /**
     * Start playing a live recording.
     *
     * @param recording    The recording to play.
     */
    protected void startLiveRecording(final Recording recording, boolean overlayIcons, Bundle startParams, long commandId) {
        Log.d(TAG, "startLiveRecording(cid: " + commandId + ", broadcastId: " + recording.getId() + ")");
        offerCommand(commandFactory.makeLiveRecordingStartCommand(commandId, recording, overlayIcons, startParams));
    }

    /**
     * Start playing back an event from the requested start timestamp position.
     *
     * @param broadcast The event to be played back.
     * @param startOver True if should start playback at the event's start, false
     *                  to start at current timestamp.
     */
    protected long startLiveReplay(Broadcast broadcast, Bundle startParams, boolean startOver) {
        long commandId = nextCommandId();
        Log.d(TAG, "startLiveReplay(cid: " + commandId + ", eventId: " + broadcast.getId() + ")");
        offerCommand(commandFactory.makeLiveReplayStartCommand(commandId, broadcast, startOver, startParams));
        return commandId;
    }

    /**
     * Play a VOD content based on the given requested variant.
     *
     * @param vodVariant                The selected variant of the VOD that should be played.
     * @param startParams               Bundle containing the extra params required at the start
     * @param startOver        Resume at the resume point if it exist, start at the beginning otherwise.
     */
    protected long startVod(VodItem vodItem, VodVariant vodVariant, Bundle startParams, boolean startOver) {
        long commandId = nextCommandId();
        Log.d(TAG, "startVod(cid: " + commandId + ", vodVariant: " + vodVariant + ", startOver: " + startOver + ")");
        offerCommand(commandFactory.makeVodStartCommand(commandId, vodItem, vodVariant, startOver, startParams));
        return commandId;
    }

    /**
     * Start playing back a trailer.
     *
     * @param vodItem the VodItem to start the trailer for.
     */
    protected long startTrailer(final VodItem vodItem, Bundle startParams) {
        long commandId = nextCommandId();
        Log.d(TAG, "startTrailer(cid: " + commandId + ", playbackURL: " + vodItem.getTrailerPlaybackUrl() + ")");
        offerCommand(commandFactory.makeTrailerStartCommand(commandId, vodItem, startParams));
        return commandId;
    }

    /**
     * Start playing the tutorial video.
     *
     * @param tutorialPlaybackUrl The playback URL of the tutorial video.
     */
    protected long startTutorial(final String tutorialPlaybackUrl, Bundle startParams) {
        final long commandId = nextCommandId();
        Log.d(TAG, "startTutorial(cid: " + commandId + ", playbackURL: " + tutorialPlaybackUrl + ")");
        offerCommand(
                commandFactory.makeTutorialStartCommand(commandId, tutorialPlaybackUrl, startParams));
        return commandId;
    }

    /**
     * Start an installed application.
     */
    protected long startApplication(final String packageName, Intent extraIntent, Bundle startParams) {
        long commandId = nextCommandId();
        Log.d(TAG,"startApplication(cid["+commandId+"],packageName["+ packageName +"],intent["+extraIntent+"],bundle["+ startParams +"])");
        offerCommand(commandFactory.makeAppStartCommand(commandId, packageName, extraIntent, startParams));
        return commandId;
    }

    /**
     * @return The id of the command if it was possible to retry the last tuned command, -1 otherwise.
     */
    public long reTryLastTuned() {

        StartCommand lastCommand;

        // A failed command is preferred for the retry, unless it was an InvalidStartCommand, which
        // has nothing to tune to; then the last started command is cloned instead.
        if (getLastFailedCommand() != null && !(getLastFailedCommand() instanceof InvalidStartCommand)) {
            lastCommand = getLastFailedCommand();

        } else {
            lastCommand = getLastCommand();
        }

        if (lastCommand == null) {
            Log.d(TAG, "Could not clone last started command");
            return -1;
        }

        // An id is used up even if the clone fails, so ids seen by callers can have gaps.
        long commandId = nextCommandId();
        // The clone carries the new id, so its results can be told apart from those of the command
        // it copies.
        StartCommand startCommand = lastCommand.cloneCommand(commandId);
        if (startCommand == null) {
            Log.d(TAG, "Could not clone last started command: " + lastCommand);
            return -1;
        }

        Log.d(TAG, "Re-tuning last started command: " + startCommand);
        offerCommand(startCommand);
        return commandId;
    }

    /**
     * Like the other control methods below, this only queues the command; success or failure
     * arrives later through the callbacks with the returned id.
     */
    public long stop() {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeStopCommand(commandId));
        return commandId;
    }

    public long mute() {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeMuteCommand(commandId));
        return commandId;
    }

    public long unMute() {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeUnMuteCommand(commandId));
        return commandId;
    }

    public void fail(PlaybackEvent event, PlaybackDomain playbackDomain, Throwable failure) {
        // The control is looked up by the domain of the current exclusive status, not by the
        // domain passed in; that domain is used only when no control is found.
        Log.d(TAG, "PlaybackManager fail Event: " + event + " reason: " + failure);

        PlaybackControl control = controller.getControl(getCurrentStatus().getDomain());
        if (control != null) {
            //There is an active control, so use its details to fill out the event status.
            PlaybackType playbackType = control.getStatus().getType();
            // With an active control the failure goes through the command queue as a stop event
            // command, and it can be discarded there by discardEvent.
            StopEventCommand failCommand = new StopEventCommand(event, playbackType, PlaybackAction.Stop, control, failure);
            offerEventCommand(failCommand);
        } else {
            //No active control, use the domain provided by the caller.
            EventResult eventResult = new EventResult(PlaybackEvent.PlaybackFailed, playbackDomain, failure);
            offerEvent(eventResult, Bundle.EMPTY);
        }
    }

    public long forceStop() {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeForceStopCommand(commandId));
        return commandId;
    }

    public long pause() {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makePauseCommand(commandId));
        return commandId;
    }

    public long resume() {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeResumeCommand(commandId));
        return commandId;
    }

    public void jump(long position) {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeJumpCommand(commandId, position));
    }

    public void startOver() {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeStartOverCommand(commandId));
    }

    public PlaybackStatus getCurrentStatus() {
        // Returns the first status, in the controller's order, whose domain is marked exclusive;
        // statuses with a null domain are skipped.
        for (PlaybackStatus status : controller.getStatus()) {
            PlaybackDomain domain = status.getDomain();
            if ((domain != null) && domain.exclusive) {
                return status;
            }
        }

        // With no exclusive status, a status is built with only the Stopped state set.
        return new PlaybackStatusBuilder()
                .setState(PlaybackState.Stopped)
                .build();
    }

    public PlaybackDetails getExclusiveDetails() {
        PlaybackDetailsBuilder builder = controller.getExclusiveDetails();
        // Details of an inactive exclusive playback are dropped and replaced by a builder given
        // only the Stopped state, so callers never see stale type or domain values.
        if (builder.getState().active) {
            return builder.build();
        }
        return new PlaybackDetailsBuilder()
                .setState(PlaybackState.Stopped)
                .build();
    }

    public int registerCallback(IPlaybackCallback callback) {
        // The id is taken outside the lock because the counter is atomic; only the array needs the
        // lock.
        int id = callbackCounter.incrementAndGet();
        synchronized (callbacks) {
            WeakReference<IPlaybackCallback> reference;
            // Walks backwards so removeAt does not shift the indexes still to be visited; entries
            // whose callback was collected are pruned here on each registration.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                reference = callbacks.valueAt(i);
                if ((reference == null) || (reference.get() == null)) {
                    callbacks.removeAt(i);
                }
            }
            // Only a weak reference is kept, so the caller must hold the callback strongly or it
            // stops receiving calls once collected.
            callbacks.put(id, new WeakReference<>(callback));
        }
        return id;
    }

    public void unregisterCallback(int id) {
        synchronized (callbacks) {
            // An id that is not registered is ignored.
            callbacks.remove(id);
        }
    }

    public long selectAudio(String trackId) {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeSelectAudioCommand(commandId, trackId));
        return commandId;
    }

    public long selectSubtitle(String trackId) {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeSelectSubtitleCommand(commandId, trackId));
        return commandId;
    }

    public long deselectSubtitle() {
        long commandId = nextCommandId();
        // A null track id in the select command is how a subtitle is deselected.
        offerCommand(commandFactory.makeSelectSubtitleCommand(commandId, null));
        return commandId;
    }

    public boolean isTrackInfoDolby(TvTrackInfo trackInfo) {
        boolean isDolby = false;
        // Only tracks whose extras carry this MIME type key are checked; others count as not
        // Dolby.
        if (trackInfo != null && trackInfo.getExtra() != null && trackInfo.getExtra().containsKey("tv.3ss.extra.AUDIO_MIME_TYPE")) {
            String audioMimeType = trackInfo.getExtra().getString("tv.3ss.extra.AUDIO_MIME_TYPE");

            // An empty or missing MIME type gives a null audio type, which matches neither
            // constant and returns false.
            final String audioType = TextUtils.isEmpty(audioMimeType) ? null
                    : Uri.parse(audioMimeType).getLastPathSegment();

            isDolby = AUDIO_TYPE_DOLBY.equalsIgnoreCase(audioType) ||
                    AUDIO_TYPE_DOLBY_PLUS.equalsIgnoreCase(audioType);
        }
        return isDolby;
    }

    public boolean isDolbyAvailable() {
        // Reads the audio track from the exclusive details, which are the Stopped placeholder when
        // nothing exclusive is active, giving false.
        TvTrackInfo track = getExclusiveDetails().getCurrentAudioTrack();
        if (track != null && track.getExtra() != null) {
            return isTrackInfoDolby(track);
        }
        return false;
    }

    /**
     * Callback called when a dispatched command was successful.
     *
     * @param command The command which was successful.
     */
    @Override
    public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
        WeakReference<IPlaybackCallback> reference;
        // Works on a copy taken under the lock, so callbacks may register or unregister during
        // dispatch without shifting indexes of this loop.
        SparseArray<WeakReference<IPlaybackCallback>> snapshot = snapshotCallbacks();
        // Each callback is called in its own try so one that throws does not stop the others;
        // calls go in ascending id order, which is registration order.
        for (int i = 0, n = snapshot.size(); i < n; i++) try {
            reference = snapshot.valueAt(i);
            // A callback collected since registering is skipped but stays in the array until the
            // next registerCallback prunes it.
            IPlaybackCallback callback = reference.get();
            if (callback != null) {
                callback.onCommandSuccess(command, details);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to dispatch command success to callback with id[" + snapshot.keyAt(i) + "]", e);
        }
    }

    /**
     * Callback called when a dispatched command failed.
     *
     * @param cause   The reason why the command failed.
     * @param command The command which failed.
     */
    @Override
    public void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason cause, Throwable e) {
        WeakReference<IPlaybackCallback> reference;
        // Same snapshot and per-callback try as success dispatch; the catch uses a second name
        // since the failure cause is already named e.
        SparseArray<WeakReference<IPlaybackCallback>> snapshot = snapshotCallbacks();
        for (int i = 0, n = snapshot.size(); i < n; i++) try {
            reference = snapshot.valueAt(i);
            IPlaybackCallback callback = reference.get();
            if (callback != null) {
                callback.onCommandFailure(command, details, cause, e);
            }
        } catch (Exception e2) {
            Log.e(TAG, "Failed to dispatch command failure to callback with id[" + snapshot.keyAt(i) + "]", e2);
        }
    }

    /**
     * Callback when a playback event occurred.
     *
     * @param event  The event which has occurred.
     * @param details The status of the player.
     * @param source  The source of the event. (can be null)
     */
    @Override
    public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable source) {
        WeakReference<IPlaybackCallback> reference;
        // Same snapshot and per-callback try as the command callbacks; source may be null and is
        // passed on unchanged.
        SparseArray<WeakReference<IPlaybackCallback>> snapshot = snapshotCallbacks();
        for (int i = 0, n = snapshot.size(); i < n; i++) try {
            reference = snapshot.valueAt(i);
            IPlaybackCallback callback = reference.get();
            if (callback != null) {
                callback.onPlaybackEvent(event, details, source);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to dispatch playback event to callback with id[" + snapshot.keyAt(i) + "]", e);
        }
    }

    SparseArray<WeakReference<IPlaybackCallback>> snapshotCallbacks() {
        synchronized (callbacks) {
            // SparseArray.clone copies the keys and values arrays, so the copy shares the weak
            // references but not the array.
            return callbacks.clone();
        }
    }


    public void offerCommand(PlaybackCommand... commands) {
        // Stays -1 if the exception is thrown before the first command's id is read.
        long commandId = -1;
        try {
            // All commands are queued before any plugin is told, so for example a factory result
            // of two commands A and B puts both in the queue, returns no value, and plugins see
            // only A.
            for (PlaybackCommand command : commands) {
                commandQ.offer(command);
            }

            if (commands.length > 0) {
                commandId = commands[0].getId();
                // A plugin may refuse the command by throwing PlaybackPluginException, which is
                // turned into an exact failure for the first command's id.
                pluginManager.onOfferCommand(commands[0]);

                if (commands[0] instanceof StartCommand) {
                    // StartInitiated is reported only when the first command is a start command,
                    // and is completed with the exclusive details as they are before the new start
                    // runs.
                    EventResult startInitiated = new EventResult(PlaybackEvent.StartInitiated, null, null);
                    startInitiated.complete(getExclusiveDetails());
                    callbackDispatcher.postCommandResult(startInitiated);
                }
            }

        } catch (PlaybackPluginException e) {
            Log.e(TAG, "Exception at offerCommand:" + e.getMessage());
            // The failure goes to the result queue, not straight to the callbacks; commands
            // already queued stay queued.
            offerCommandResult(new ExactFailure(commandId, e.reason, e));
        }
    }

    @Override
    public void offerCommandResult(Result result) {
        resultQ.offer(result);
    }

    @Override
    public void offerEvent(EventResult event, Bundle extras) {
        // The command dispatcher decides which events to drop, so this requires onCreate to have
        // run.
        if (discardEvent(event)) {
            Log.d(TAG, "Discarded event " + event);
            return;
        }

        PlaybackControl control = controller.getControl(event.domain);
        // The event is completed with the current details of the control for its own domain before
        // it is posted to callbacks; without a control for the domain, with the exclusive details.
        event.complete(control != null ? control.getDetails().build() : getExclusiveDetails());
        callbackDispatcher.postCommandResult(event);

        try {
            // Plugins hear of the event only after callbacks have been posted it; a plugin
            // exception is logged so it does not reach the code that offered the event.
            pluginManager.onEvent(event, extras);
        } catch (Exception e) {
            Log.e(TAG, "Error while dispatching event to plugins", e);
        }
    }

    @Override
    public void offerEventCommand(EventCommand command) {
        // The same discard check as offerEvent, applied to the event the command carries, before
        // the command reaches the queue.
        if (discardEvent(command.getEventResult())) {
            Log.d(TAG, "Discarded command generated by event " + command.getEventResult());
            return;
        }
        commandQ.offerEventCommand(command);
    }

    @Override
    public boolean discardEvent(EventResult event) {
        return commandDispatcher.discardEvent(event);
    }

    @Override
    public StartCommand getLastCommand() {
        return commandDispatcher.getLastCommand();
    }

    @Override
    public StartCommand getLastFailedCommand() {
        return commandDispatcher.getLastFailedCommand();
    }

    @Override
    public PlaybackCommand getDispatchingCommand() {
        return commandDispatcher.getDispatchingCommand();
    }

    public boolean isCommandDispatching(Class<? extends PlaybackCommand>... commandClass) {
        PlaybackCommand dispatchingCommand = commandDispatcher.getDispatchingCommand();
        // Returns true if the command being dispatched is an instance of any given class; an empty
        // list or no dispatching command gives false.
        for (Class<? extends PlaybackCommand> clazz : commandClass) {
            if (dispatchingCommand != null && clazz.isInstance(dispatchingCommand))
                return true;
        }
        return false;
    }

    public boolean isCommandQueued(Class<? extends PlaybackCommand> commandClass) {
        return commandQ.isCommandQueued(commandClass);
    }

    public boolean isCommandStarting(Class<? extends PlaybackCommand>... commandClass) {
        // An empty class list is rejected early, so it never reaches the queue check.
        if (commandClass.length <= 0)
            return false;

        // Queued commands are checked before the one being dispatched, so a start counts as
        // starting from being offered until its dispatch ends.
        if (commandQ.isCommandQueued(commandClass))
            return true;

        return isCommandDispatching(commandClass);
    }

    public boolean inPlaybackType(PlaybackType...playbackTypes) {
        // These three checks compare with the exclusive details, so with nothing active only
        // inPlaybackState with Stopped among its arguments returns true.
        PlaybackType type = getExclusiveDetails().getType();
        for (PlaybackType playbackType : playbackTypes) {
            if(type == playbackType){
                return true;
            }
        }

        return false;
    }

    public boolean inPlaybackDomain(PlaybackDomain...playbackDomains) {
        PlaybackDomain domain = getExclusiveDetails().getDomain();
        for (PlaybackDomain playbackDomain : playbackDomains) {
            if(domain == playbackDomain){
                return true;
            }
        }

        return false;
    }

    public boolean inPlaybackState(PlaybackState...playbackStates) {
        PlaybackState state = getExclusiveDetails().getState();
        for (PlaybackState playbackState : playbackStates) {
            if(state == playbackState){
                return true;
            }
        }

        return false;
    }

    public void notifyMetadataChange(Bundle params) {
        Log.d(TAG, "notifyMetadataChange");
        // The id is used only for the command and is not returned, as with jump and startOver.
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeMetadataChangedCommand(commandId, params));
    }


    protected long nextCommandId() {
        // Draws from a counter shared through PlaybackCommand, so ids here and those made
        // elsewhere from the same counter do not collide.
        return PlaybackCommand.userIdCounter.getNextId();
    }
}
