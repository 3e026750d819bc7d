/*
 * Starts and tracks what the player shows: live TV, radio and app channels, live replay, replay,
 * recordings, VOD, trailers, tutorials and external apps, and answers what is playing and which
 * trick-play actions apply. Most start methods first check whether the requested content is
 * already active. They then write content, channel and action extras into a fresh bundle from
 * startedItem, set playerType and hand the bundle to the matching superclass start. For TV and
 * radio channels, RxJava lookups resolve the channel and may fetch entitlement before tuning, and
 * a live-data subscription keeps the current broadcast in startedItem and notifies detail
 * callbacks. onCreate must run before scheduleSwitchToLive or cancelSwitchToLive, because it
 * builds the handler that later tunes back to the last channel.
 */
package tv.caldelio.threeready.player;

import android.content.Context;
import android.content.Intent;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.badoo.mobile.util.WeakHandler;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.ModuleAppTracking;
import tv.caldelio.threeready.api.config.model.local.PlaybackSettings;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.netflix.model.CategoryType;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.ChannelEntitlementType;
import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.AppChannelInfo;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.ControlFactory;
import tv.caldelio.threeready.player.model.AbstractTransaction;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.player.plugin.FallbackListener;
import tv.caldelio.threeready.ui.generic.navigation.FlavoredNavigator;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.player.PlayerRules;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Also acts as an IPlaybackDetailsCallback itself: onPlayerDataUpdate and onLivePlayerDataUpdate
 * fan out to each registered callback that implements that interface.
 */
public class PlaybackDetailsManager extends PlaybackManager implements IPlaybackDetailsCallback, Component {

    static final String TAG = LogTag.makeTag(PlaybackDetailsManager.class);

    /**
     * Keys under which the start methods and the live-data subscription store channel id, channel,
     * action, live and replay broadcast and favorite flag in the started item's bundle, which the
     * PlaybackDetailsItem getters below are given.
     */
    static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    static final String EXTRA_STREAM_URL = "EXTRA_STREAM_URL";
    static final String EXTRA_CHANNEL_DATA = "EXTRA_CHANNEL_DATA";
    static final String EXTRA_ACTION_DATA = "EXTRA_ACTION_DATA";
    static final String EXTRA_LIVE_PLAYER_DATA = "EXTRA_LIVE_PLAYER_DATA";
    static final String EXTRA_REPLAY_PLAYER_DATA = "EXTRA_REPLAY_PLAYER_DATA";
    static final String EXTRA_CHANNEL_IS_FAVORITE = "EXTRA_CHANNEL_IS_FAVORITE";

    /**
     * Keys for on-demand content in the same bundle: VOD item and variant, tutorial data and
     * trailer item.
     */
    static final String EXTRA_VOD_PLAYER_DATA = "EXTRA_VOD_PLAYER_DATA";
    static final String EXTRA_VOD_VARIANT_PLAYER_DATA = "EXTRA_VOD_VARIANT_PLAYER_DATA";
    static final String EXTRA_TUTORIAL_PLAYER_DATA = "EXTRA_TUTORIAL_PLAYER_DATA";
    static final String EXTRA_TRAILER_PLAYER_DATA = "EXTRA_TRAILER_PLAYER_DATA";

    /**
     * Returned by the long-returning start methods when no new playback command was issued, for
     * example because the same content is already active or jumpToStart handled the request
     * instead.
     */
    private static final int INSTANT_COMMAND_ID = 0;

    /**
     * Holds the bundle for the content most recently started: start methods fill one from
     * newAndGet(), the live-data subscription updates the one from get(), and the channel,
     * favorite and content getters read from it.
     */
    final PlaybackDetailsItem startedItem = new PlaybackDetailsItem();

    private final TvHandler tvHandler = Components.get(TvHandler.class);
    protected final PlaybackSettings playbackSettings = Components.get(PlaybackSettings.class);
    private final ParentalControlManager parentalControlManager =
            Components.get(ParentalControlManager.class);
    private final ControlFactory controlFactory = Components.get(ControlFactory.class);

    /**
     * Shared by the channel-by-id lookups and the live broadcast subscription;
     * cancelPlayerDataUpdate disposes and empties it, so starting other content stops both kinds
     * of pending work.
     */
    final List<Disposable> disposableList = new ArrayList<>();
    /**
     * Holds only the last-played-channel lookup of tuneToLastChannel; it is disposed before each
     * new lookup so just the latest result can tune.
     */
    private Disposable lastChannelDisposable = Disposables.empty();
    /**
     * Pending entitlement request from handleStartChannel; every branch there disposes it first,
     * so an answer for an earlier channel cannot start or stop playback after a newer request.
     */
    private Disposable channelEntitlementDisposable = Disposables.empty();

    /**
     * What value for the message that makes onDemandSwitchHandler tune back to the last channel;
     * MILLISECONDS_TO_LIVE (10 000 ms) is how close a forward jump in replay must get to the live
     * edge for jump() to switch to live TV.
     */
    private static final int MESSAGE_SWITCH_TO_LIVE = 7;
    private static final long MILLISECONDS_TO_LIVE = TimeUnit.SECONDS.toMillis(10L);
    /**
     * Created in onCreate on the main looper and null before that, so scheduling or cancelling a
     * switch to live needs onCreate to have run.
     */
    private WeakHandler onDemandSwitchHandler;
    private PlayerType playerType;
    private Navigator navigator;
    private static final String TRACKING_GUEST_USER_ID = "guest";
    private static final String TRACKING_UNKNOWN_CHANNEL_NAME = "Channel %s";
    private final FallbackListener fallbackListener;
    /**
     * Records whether on-demand playback was already paused by the user or was paused by
     * pausePlayback, so resumePlayback only resumes what the app paused itself.
     */
    private PlayerState stateBeforeLeavingPlayer = PlayerState.None;

    public PlaybackDetailsManager(
            WeakReference<Context> context,
            ControlFactory controlFactory,
            CommandFactory commandFactory) {
        super(context, controlFactory, commandFactory);

        // Registered right after the superclass is built, so it is in place before any command
        // runs.
        fallbackListener = new FallbackListener(this, context.get());
        registerCallback(fallbackListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        navigator = Components.get(Navigator.class);

        // Messages other than MESSAGE_SWITCH_TO_LIVE return false and stay unhandled; the switch
        // itself is a forced tune to the last played channel with the STOP action and no overlay
        // change.
        onDemandSwitchHandler = new WeakHandler(Looper.getMainLooper(), msg -> {
            if (MESSAGE_SWITCH_TO_LIVE == msg.what) {
                Log.d(TAG, "Tuning to last channel");
                tuneToLastChannel(PlaybackEventAction.STOP, true, false);
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposes the last-channel and entitlement requests, then the shared lookups and live
        // updates, and drops any pending switch to live without resuming playback, all before the
        // superclass tears down.
        RxUtils.disposeSilently(lastChannelDisposable, channelEntitlementDisposable);
        cancelPlayerDataUpdate();
        cancelSwitchToLive(false);
        super.onDestroy();
    }

    /**
     * Synchronized together with getPlayerType, so a type written by a start method is seen by
     * reads on other threads.
     */
    private synchronized void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    public synchronized PlayerType getPlayerType() {
        // playerType stays null until a start method or handlePlaybackEventAction sets it; callers
        // then see UNKNOWN_PLAYER instead of null.
        if (playerType == null) {
            return PlayerType.UNKNOWN_PLAYER;
        }
        return playerType;
    }

    /**
     * @return true if fast forward and rewind allowed for the player type and the content is not restricted.
     */
    public boolean isJumpAllowed() {
        // Both conditions must hold: PlayerRules must allow trick play for the player type, and
        // parental control must not restrict the started content item.
        PlayerType playerType = getPlayerType();
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(getStartedDetails().get());
        return PlayerRules.isTrickPlayActionAllowedFor(playerType) && !parentalControlManager.isRestricted(contentItem);
    }

    /**
     * @return True if the current Player Type is LiveTv or Radio.
     */
    public boolean isLive() {
        PlayerType playerType = getPlayerType();
        return playerType == PlayerType.LIVE_PLAYER || playerType == PlayerType.RADIO_PLAYER;
    }

    /**
     * @return True if the current player type is Live or unknown.
     */
    public boolean isLiveOrUnknown() {
        PlayerType playerType = getPlayerType();
        // UNKNOWN_PLAYER counts here too, so before any start this returns true.
        return isLive() || playerType == PlayerType.UNKNOWN_PLAYER;
    }

    /**
     * @return True if the current Player Type is Replay or LiveReplay.
     */
    public boolean isReplay() {
        PlayerType playerType = getPlayerType();
        return playerType == PlayerType.LIVE_REPLAY_PLAYER || playerType == PlayerType.REPLAY_PLAYER;
    }

    /**
     * @return True if the current Player Type is VOD or Trailer.
     */
    public boolean isVOD() {
        PlayerType playerType = getPlayerType();
        return playerType == PlayerType.VOD_PLAYER || playerType == PlayerType.TRAILER_PLAYER;
    }

    /**
     * @return True if the current Player Type is Live or Replay.
     */
    public boolean isLiveOrReplay() {
        return isLive() || isReplay();
    }

    /**
     * @return True if the current Player Type is Replay, LiveReplay, Recording, VOD, Trailer or Tutorial.
     */
    public boolean isOnDemand() {
        // LIVE_PLAYER, RADIO_PLAYER and UNKNOWN_PLAYER fall through to false.
        switch (getPlayerType()) {
            case REPLAY_PLAYER:
            case LIVE_REPLAY_PLAYER:
            case RECORDING_PLAYER:
            case VOD_PLAYER:
            case TRAILER_PLAYER:
            case TUTORIAL_PLAYER:
                return true;
        }
        return false;
    }

    /**
     * Gate used by scheduleSwitchToLive: only on-demand content that canPause allows is paused and
     * later switched back to live.
     */
    public boolean isOnDemandPausable() {
        return isOnDemand() && canPause();
    }

    @Override
    public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
        // The superclass handles the event first; then the transaction registered under this
        // command's id is committed with the resulting details, and a commit error is only logged.
        super.onCommandSuccess(command, details);
        Log.d(TAG, "PlaybackCommand[" + command.getId() + "] was successful");
        try {
            AbstractTransaction.commit(command.getId(), details);
        } catch (Exception e) {
            Log.e(TAG, "Failed to commit command [" + command.getId() + "] was successful");
        }
    }

    @Override
    public void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason reason, Throwable error) {
        super.onCommandFailure(command, details, reason, error);

        try {
            Log.d(TAG, "PlaybackCommand[" + command + "] failed with reason[" + reason + "]");
            // A start command that still has a fallback keeps its transaction open so the fallback
            // attempt can settle it; any other failure rolls the transaction back with the failure
            // reason.
            if (command instanceof StartCommand && ((StartCommand) command).hasFallback()) {
                Log.d(TAG, "NOT rolling back PlaybackTransaction while fallback exists for " + command);
                return;
            }

            AbstractTransaction.rollBack(command.getId(), details, reason);
        } catch (Exception e) {
            Log.e(TAG, "Failed to rollback command [" + command + "]", e);
        }
    }

    /**
     * Runs the transaction synchronously on the caller's thread; transactions are committed or
     * rolled back by command id in onCommandSuccess and onCommandFailure.
     */
    public void startTransaction(AbstractTransaction transaction) {
        transaction.run();
    }

    /**
     * Radio channels go to startRadio, which makes its own restart check. App channels always stop
     * current playback and only record the channel, without a start command. Other channels start
     * only when needsRestart allows it, and otherwise only the favorite flag is updated.
     */
    public void startChannel(PlaybackEventAction action, TvChannel channel, boolean isFavoriteList, RestartMode restartMode) {
        if (ChannelType.RADIO.equals(channel.getType())) {
            startRadio(channel, isFavoriteList, restartMode);
            return;
        }

        if (ChannelType.APP.equals(channel.getType())) {
            // Live updates and the current stream are stopped before AppChannelStarted is reported
            // with the current exclusive details.
            cancelPlayerDataUpdate();
            stop();

            onPlaybackEvent(PlaybackEvent.AppChannelStarted, getExclusiveDetails(), null);

            // The new item carries the full TvChannel, so getChannelData and isAppChannelPlaying
            // report the app channel; no player type is set in this branch.
            Bundle newItem = startedItem.newAndGet();
            newItem.putString(EXTRA_CHANNEL_ID, channel.getId());
            newItem.putSerializable(EXTRA_CHANNEL_DATA, channel);
            newItem.putSerializable(EXTRA_ACTION_DATA, action);
            newItem.putBoolean(EXTRA_CHANNEL_IS_FAVORITE, isFavoriteList);

            saveLastPlayedChannel(channel.getId());
        } else if (needsRestart(restartMode, channel.getId())) {
            Bundle newItem = startedItem.newAndGet();
            newItem.putString(EXTRA_CHANNEL_ID, channel.getId());
            newItem.putSerializable(EXTRA_CHANNEL_DATA, channel);
            newItem.putSerializable(EXTRA_ACTION_DATA, action);
            newItem.putBoolean(EXTRA_CHANNEL_IS_FAVORITE, isFavoriteList);
            newItem.putString("tv.3ss.extra.PLAYBACK_TYPE", PlaybackType.LiveTvOtt.name());

            handleStartChannel(channel, newItem);
            schedulePlayerDataUpdate(channel);
        } else {
            // Same channel already playing and no forced restart: only the favorite flag of the
            // running item changes.
            startedItem.setFavorite(isFavoriteList);
        }
    }

    public void startChannel(PlaybackEventAction action, String channelId, boolean isFavoriteList, boolean forceStart) {
        // forceStart true maps to RestartMode.Forced, which always restarts; false maps to
        // RestartMode.Channel, which skips the start while isChannelPlaying(channelId) holds.
        startChannel(action, channelId, isFavoriteList, forceStart ? RestartMode.Forced : RestartMode.Channel);
    }

    /**
     * Unlike the TvChannel overload, the channel object is not known yet: the item is filled from
     * the id alone, and the channel is looked up on the io scheduler with the result delivered on
     * the main thread.
     */
    public void startChannel(PlaybackEventAction action, String channelId, boolean isFavoriteList, RestartMode restartMode) {
        Log.d(TAG, "startChannel() called with: channelId = ["
                + channelId + "], isFavorite = [" + isFavoriteList + "], restartMode = [" + restartMode + "]");

        if (!needsRestart(restartMode, channelId)) {
            Log.d(TAG, "We're on the same channel and it's not a force restart, we return instant command ID.");
            startedItem.setFavorite(isFavoriteList);
            return;
        }

        // The local name shadows the field; this is the fresh bundle from newAndGet(), captured by
        // onNext for handleStartChannel, and it holds no EXTRA_CHANNEL_DATA until the live-data
        // subscription stores the channel.
        Bundle startedItem = this.startedItem.newAndGet();
        startedItem.putString(EXTRA_CHANNEL_ID, channelId);
        startedItem.putSerializable(EXTRA_ACTION_DATA, action);
        startedItem.putBoolean(EXTRA_CHANNEL_IS_FAVORITE, isFavoriteList);
        startedItem.putString("tv.3ss.extra.PLAYBACK_TYPE", PlaybackType.LiveTvOtt.name());

        Log.d(TAG, "Checking TvChannel id[" + channelId + "] for entitlement before tune");

        Components.get(TvHandler.class).getChannelById(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TvChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the shared list, so cancelPlayerDataUpdate, including the call
                        // made when another start begins, also drops a lookup that has not
                        // answered yet.
                        disposableList.add(d);
                    }

                    @Override
                    public void onNext(TvChannel channel) {
                        // This runs first. For TV, APP and radio channels it ends in
                        // cancelPlayerDataUpdate(), which disposes this lookup's own subscription.
                        // handleStartChannel() below still runs, because the value has already
                        // been delivered. An app channel takes the APP case, with no entitlement
                        // check.
                        schedulePlayerDataUpdate(channel);
                        if (ChannelType.APP.equals(channel.getType())) {
                            // App channels go to the TvChannel overload, which stops current
                            // playback and builds its own item.
                            startChannel(action, channel, isFavoriteList, restartMode);
                        } else {
                            handleStartChannel(channel, startedItem);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only logged; the item written above stays in
                        // startedItem without any start command.
                        Log.e(TAG, "Failed to retrieve TvChannel by id[" + channelId + "]", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sets playerType from the channel type and, for radio, TV and app channels, restarts the
     * live-data subscription. TV saves the last played channel and falls through to the APP case,
     * so both get LIVE_PLAYER; radio saves its id separately. Any other type only sets
     * LIVE_PLAYER, and a null channel changes nothing.
     */
    void schedulePlayerDataUpdate(TvChannel tvChannel) {
        if (tvChannel != null) {
            Log.d(TAG, "Starting channel with type[" + tvChannel.getType() + "]");
            switch (tvChannel.getType()) {
                case RADIO:
                    saveLastPlayedRadioChannel(tvChannel.getId());
                    setPlayerType(PlayerType.RADIO_PLAYER);
                    scheduleLivePlayerDataUpdate(tvChannel);
                    break;
                case TV:
                    saveLastPlayedChannel(tvChannel.getId());
                case APP:
                    setPlayerType(PlayerType.LIVE_PLAYER);
                    scheduleLivePlayerDataUpdate(tvChannel);
                    break;
                default:
                    setPlayerType(PlayerType.LIVE_PLAYER);
                    break;
            }
        }
    }

    /**
     * Returns 0 when broadcast is null or when, without forceStart, the same broadcast is already
     * live-replaying. With forceStart and startOver on the same broadcast it seeks to 0 instead of
     * restarting. Live updates are cancelled before these checks, so they stop even when 0 is
     * returned.
     */
    public long startLiveReplay(PlaybackEventAction actionData, Broadcast broadcast, boolean forceStart, boolean startOver) {
        Log.d(TAG, "startLiveReplay() called with: broadcast[" + broadcast + "], forceRestart[" + forceStart + "], startOver[" + startOver + "]");

        cancelPlayerDataUpdate();

        if (broadcast == null || (!forceStart && isLiveReplayPlaying(broadcast.getId()))) {
            return INSTANT_COMMAND_ID;
        }

        if (isLiveReplayPlaying(broadcast.getId()) && startOver) {
            jumpToStart();
            return INSTANT_COMMAND_ID;
        }

        Bundle newItem = startedItem.newAndGet();
        // The broadcast goes under both the replay and the live key, so getReplayPlayerData,
        // getLivePlayerData and jump() all find the same broadcast.
        newItem.putSerializable(EXTRA_REPLAY_PLAYER_DATA, broadcast);
        newItem.putSerializable(EXTRA_LIVE_PLAYER_DATA, broadcast);
        newItem.putString(EXTRA_CHANNEL_ID, broadcast.getChannelId());
        newItem.putSerializable(EXTRA_ACTION_DATA, actionData);
        newItem.putString("tv.3ss.extra.PLAYBACK_TYPE", PlaybackType.LiveReplay.name());

        setPlayerType(PlayerType.LIVE_REPLAY_PLAYER);
        if (null != broadcast.getChannelId()) {
            saveLastPlayedChannel(broadcast.getChannelId());
        }

        // Delegates to the superclass start with the filled item and passes its command id back to
        // the caller.
        return startLiveReplay(broadcast, newItem, startOver);
    }

    /**
     * Starts live replay at a given offset from the broadcast start, paused or playing;
     * resumePause and the rewind-from-live path of jump() use it. There is no force flag, so the
     * same broadcast already live-replaying returns 0 unchanged.
     */
    public long startLiveReplayPosition(PlaybackEventAction actionData, Broadcast broadcast, long position, boolean paused) {
        Log.d(TAG, "startLiveReplayPosition() called with: broadcast[" + broadcast + "], position[" + position + "], paused[" + paused + "]");

        cancelPlayerDataUpdate();

        if (broadcast == null || isLiveReplayPlaying(broadcast.getId())) {
            return INSTANT_COMMAND_ID;
        }

        Bundle newItem = startedItem.newAndGet();
        newItem.putSerializable(EXTRA_REPLAY_PLAYER_DATA, broadcast);
        newItem.putSerializable(EXTRA_LIVE_PLAYER_DATA, broadcast);
        newItem.putString(EXTRA_CHANNEL_ID, broadcast.getChannelId());
        newItem.putLong("tv.3ss.extra.BOOKMARK_POS", position);
        // Start speed 0 makes the replay open paused; 1 makes it play at normal speed.
        newItem.putFloat("tv.3ss.extra.START_SPEED", paused ? 0f : 1f);
        newItem.putSerializable(EXTRA_ACTION_DATA, actionData);
        newItem.putString("tv.3ss.extra.PLAYBACK_TYPE", PlaybackType.LiveReplay.name());
        setPlayerType(PlayerType.LIVE_REPLAY_PLAYER);
        newItem.putBundle("tv.3ss.extra.TRACKING_BUNDLE", getTrackingBundle(broadcast));
        if (null != broadcast.getChannelId()) {
            saveLastPlayedChannel(broadcast.getChannelId());
        }

        return startLiveReplay(broadcast, newItem, false);
    }

    /**
     * broadcast must not be null, because its id is read before any check. As with live replay, a
     * repeated request returns 0 unless forced, and a forced start-over on the same replay seeks
     * to 0.
     */
    public long startReplay(PlaybackEventAction actionData, Broadcast broadcast, boolean fromStart, boolean forceStart, boolean isFavoriteList) {
        Log.d(TAG, "startReplay() called with: broadcast[" + broadcast + "], startOver[" + fromStart + "], forceRestart[" + forceStart + "], isFavorite[" + isFavoriteList + "]");

        if (!forceStart && isReplayPlaying(broadcast.getId())) {
            return INSTANT_COMMAND_ID;
        }

        if (isReplayPlaying(broadcast.getId()) && fromStart) {
            jumpToStart();
            return INSTANT_COMMAND_ID;
        }

        // A replay only starts for a broadcast that has an ID and has already begun; otherwise 0
        // is returned and the current playback and its data stay as they are.
        if (broadcast.getId() == null || broadcast.getStart() >= System.currentTimeMillis()) {
            return INSTANT_COMMAND_ID;
        }

        // Live updates are cancelled only after the request has passed every check, so a rejected
        // request leaves them running.
        cancelPlayerDataUpdate();

        Bundle newItem = startedItem.newAndGet();
        newItem.putSerializable(EXTRA_REPLAY_PLAYER_DATA, broadcast);
        newItem.putString(EXTRA_CHANNEL_ID, broadcast.getChannelId());
        newItem.putBoolean(EXTRA_CHANNEL_IS_FAVORITE, isFavoriteList);
        newItem.putSerializable(EXTRA_ACTION_DATA, actionData);
        newItem.putString("tv.3ss.extra.PLAYBACK_TYPE", PlaybackType.Replay.name());
        setPlayerType(PlayerType.REPLAY_PLAYER);
        newItem.putBundle("tv.3ss.extra.TRACKING_BUNDLE", getTrackingBundle(broadcast));
        return startReplay(broadcast, newItem, fromStart);
    }

    /**
     * The audio start is issued at once through the superclass, while the channel lookup finishes
     * later and only then sets RADIO_PLAYER, saves the radio id and subscribes to live data.
     */
    public void startRadio(String channelId, boolean isFavoriteList, RestartMode restartMode) {
        if (!needsRestart(restartMode, channelId)) {
            startedItem.setFavorite(isFavoriteList);
            return;
        }

        Bundle startedItem = this.startedItem.newAndGet();
        startedItem.putString(EXTRA_CHANNEL_ID, channelId);
        // Radio starts always record the UNDEFINED action, whatever triggered them.
        startedItem.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.UNDEFINED);

        Log.d(TAG, "Try to get RadioChannel by ID[" + channelId + "]");

        Components.get(TvHandler.class).getChannelById(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TvChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposableList.add(d);
                    }

                    @Override
                    public void onNext(TvChannel channel) {
                        // schedulePlayerDataUpdate cancels the shared list first, which also
                        // disposes this lookup once its value has arrived.
                        schedulePlayerDataUpdate(channel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "get channel by id failed " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        // Called right after subscribing, without waiting for the lookup; until onNext runs,
        // playerType still holds the previous value.
        super.startRadio(channelId, startedItem);
    }

    public void startRadio(TvChannel tvChannel, boolean isFavoriteList, RestartMode restartMode) {
        if (!needsRestart(restartMode, tvChannel.getId())) {
            startedItem.setFavorite(isFavoriteList);
            return;
        }

        Bundle startedItem = this.startedItem.newAndGet();
        startedItem.putString(EXTRA_CHANNEL_ID, tvChannel.getId());
        startedItem.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.UNDEFINED);

        // With the channel already known, the player type and live updates are set before the
        // superclass starts the stream.
        schedulePlayerDataUpdate(tvChannel);

        super.startRadio(tvChannel.getId(), startedItem);
    }

    /**
     * A command id is reserved before starting and returned, so the caller can match it to the
     * command the superclass issues; 0 means the same recording was already playing and forceStart
     * was false.
     */
    public long startRecording(PlaybackEventAction actionData, Recording recording, boolean isLiveRecording, boolean forceStart) {
        if (!forceStart && isRecordingPlaying(recording.getId())) {
            return INSTANT_COMMAND_ID;
        }

        long commandId = nextCommandId();
        cancelPlayerDataUpdate();

        Bundle newItem = startedItem.newAndGet();
        newItem.putSerializable("EXTRA_RECORDING_PLAYER_DATA", recording);
        newItem.putSerializable(EXTRA_CHANNEL_ID, recording.getChannelId());
        newItem.putSerializable(EXTRA_ACTION_DATA, actionData);
        newItem.putString("tv.3ss.extra.PLAYBACK_TYPE", PlaybackType.Recording.name());
        newItem.putBundle("tv.3ss.extra.TRACKING_BUNDLE", getTrackingBundle(recording));

        setPlayerType(PlayerType.RECORDING_PLAYER);

        // The choice between the live and the normal recording start uses the recording's own
        // isLiveRecording(); the isLiveRecording argument is passed through to either call.
        if (recording.isLiveRecording()) {
            super.startLiveRecording(recording, isLiveRecording, newItem, commandId);
        } else {
            super.startRecording(recording, isLiveRecording, newItem, commandId);
        }

        return commandId;
    }

    /**
     * Returns nothing. An already playing item and variant is left as is unless forced; forced
     * with fromStart it seeks to 0, and otherwise the VOD is restarted with fromStart passed on to
     * the superclass.
     */
    public void startVod(VodItem vodItem, VodVariant vodVariant, boolean fromStart, boolean forceStart) {
        if (!forceStart && isVodPlaying(vodItem, vodVariant)) {
            return;
        }

        if (isVodPlaying(vodItem, vodVariant) && fromStart) {
            jumpToStart();
            return;
        }

        cancelPlayerDataUpdate();

        Bundle newItem = startedItem.newAndGet();
        newItem.putSerializable(EXTRA_VOD_PLAYER_DATA, vodItem);
        newItem.putSerializable(EXTRA_VOD_VARIANT_PLAYER_DATA, vodVariant);
        newItem.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.UNDEFINED);
        newItem.putString("tv.3ss.extra.PLAYBACK_TYPE", PlaybackType.Vod.name());

        setPlayerType(PlayerType.VOD_PLAYER);
        newItem.putBundle("tv.3ss.extra.TRACKING_BUNDLE", getTrackingBundle(vodItem));

        super.startVod(vodItem, vodVariant, newItem, fromStart);
    }

    /**
     * Returns 0 when the same trailer is active and not forced; otherwise the trailer item is
     * stored without a playback-type extra and TRAILER_PLAYER is set.
     */
    public long startTrailer(VodItem trailerItem, boolean forceStart) {
        if (!forceStart && isTrailerPlaying(trailerItem)) {
            return INSTANT_COMMAND_ID;
        }

        cancelPlayerDataUpdate();

        Bundle newItem = startedItem.newAndGet();
        newItem.putSerializable(EXTRA_TRAILER_PLAYER_DATA, trailerItem);
        newItem.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.UNDEFINED);

        setPlayerType(PlayerType.TRAILER_PLAYER);

        return startTrailer(trailerItem, newItem);
    }

    /**
     * Matching is by tutorial URL with no force option, so a tutorial with the same URL that is
     * already active is never restarted.
     */
    public long startTutorial(TutorialPlayerData data) {
        if (isTutorialPlaying(data.getTutorialUrl())) {
            return INSTANT_COMMAND_ID;
        }

        cancelPlayerDataUpdate();

        Bundle newItem = startedItem.newAndGet();
        newItem.putSerializable(EXTRA_TUTORIAL_PLAYER_DATA, data);
        newItem.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.UNDEFINED);

        setPlayerType(PlayerType.TUTORIAL_PLAYER);

        return super.startTutorial(data.getTutorialUrl(), newItem);
    }

    /**
     * All caller extras are copied into the fresh item before the APP_LAUNCH action is set, so an
     * EXTRA_ACTION_DATA entry in extra is overwritten.
     */
    public long startApplication(String appPackage, Bundle extra) {
        Bundle newItem = startedItem.newAndGet();
        newItem.putAll(extra);
        newItem.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.APP_LAUNCH);
        return super.startApplication(appPackage, null, newItem);
    }

    /**
     * The intent is passed on as given; the item records only the APP_LAUNCH action.
     */
    public long startApplication(String appPackage, Intent appIntent) {
        Bundle newItem = startedItem.newAndGet();
        newItem.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.APP_LAUNCH);
        return super.startApplication(appPackage, appIntent, newItem);
    }

    /**
     * One specific package is routed through startNetflix to add the launch-source parameter; any
     * other package starts with an item that holds no action and with no intent.
     */
    public long startApplication(String appPackage, ModuleAppTracking launchSource) {
        Bundle newItem = startedItem.newAndGet();
        if ("com.netflix.ninja".equals(appPackage)) {
            newItem.putSerializable(EXTRA_ACTION_DATA, PlaybackEventAction.APP_LAUNCH);
            // startNetflix reaches startApplication with an intent, which takes another item from
            // newAndGet.
            return startNetflix(launchSource);
        } else {
            return super.startApplication(appPackage, null, newItem);
        }
    }

    /**
     * Builds a VIEW intent whose URI carries the launch source value as the iid query parameter,
     * empty when launchSource is null, and starts the package through the Intent overload.
     */
    public long startNetflix(ModuleAppTracking launchSource) {

        if (launchSource == null) {
            Log.d(TAG, "Cannot send source type to netflix because tracker is null. Please check the CC to be configured as needed.");
        }

        Uri.Builder builder = Uri.parse("http://www.netflix.com/browse").buildUpon();
        // By default empty string is send to app if source type is not set.
        String sourceType = launchSource == null ? "" : String.valueOf(launchSource.getValue());
        builder.appendQueryParameter("iid", sourceType);

        Uri uri = builder.build();
        Log.d(TAG, "Start netflix with Interaction ID:" + sourceType + " ; uri:" + uri.toString());
        return startApplication("com.netflix.ninja", new Intent(Intent.ACTION_VIEW, uri));
    }

    public long startNetflixWithPayload(AppChannelInfo channelInfo, ModuleAppTracking launchSource) {

        // This first URI only serves to collect the channel number, its neighbours and the
        // category as an encoded query string; for channel 5 between 4 and 6 it begins
        // chID=5&prevChID=4&nextChID=6.
        Uri uri = Uri.EMPTY.buildUpon()
                .appendQueryParameter("chID", String.valueOf(channelInfo.channelNumber))
                .appendQueryParameter("prevChID", String.valueOf(channelInfo.prevChannelNumber))
                .appendQueryParameter("nextChID", String.valueOf(channelInfo.nextChannelNumber))
                .appendQueryParameter("category", String.valueOf(CategoryType.OTHER))
                .build();

        // As in startNetflix, an empty source type is sent when no tracking is configured.
        String sourceType = launchSource == null ? "" : String.valueOf(launchSource.getValue());
        Uri.Builder builder = Uri.parse("http://www.netflix.com/browse")
                .buildUpon()
                .appendQueryParameter("iid", sourceType);

        Log.d(TAG, "Start netflix with Interaction ID:" + sourceType + " ; uri:" + builder.toString());

        // The whole encoded query is added as a single source_type_payload parameter of the browse
        // URI, so its own separators are encoded again as part of one value.
        String payload = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(payload)) {
            builder.appendQueryParameter("source_type_payload", payload);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        // The boolean mini-epg extra travels on the intent next to the URI.
        intent.putExtra("mini-epg", true);
        return startApplication("com.netflix.ninja", intent);
    }

    /**
     * App channels of that one package get the channel payload; others use the plain package
     * start, which ignores the channel numbers.
     */
    public long startApplication(AppChannelInfo channelInfo, ModuleAppTracking launchSource) {
        if ("com.netflix.ninja".equals(channelInfo.packageName)) {
            return startNetflixWithPayload(channelInfo, launchSource);
        } else {
            return startApplication(channelInfo.packageName, launchSource);
        }
    }

    /**
     * Resumes / pauses the current player.
     */
    public void resumePause() {
        // A pause is only considered in the Started state; in any other state resume() is called.
        if (inPlaybackState(PlaybackState.Started)) {
            if (canPause()) {
                // Live streams are not paused in place: the pause becomes a paused live replay at
                // the current live position. Example: a program that began 600 000 ms ago with 5
                // 000 ms live-edge latency gives position 595 000.
                if (isLivePlaybackType()) {
                    Broadcast currentBroadcast = getLivePlayerData();
                    if (currentBroadcast == null) {
                        Log.w(TAG, "Cannot start LiveReplay without LiveTv player data");
                        return;
                    }
                    long now = System.currentTimeMillis();
                    long pos = now - currentBroadcast.getStart()
                            - playbackSettings.getLiveEdgeLatency(TimeUnit.MILLISECONDS);
                    startLiveReplayPosition(PlaybackEventAction.PAUSE, currentBroadcast, pos, true);
                } else {
                    pause();
                }
            } else {
                Log.w(TAG, "Pause not allowed");
            }
        } else {
            resume();
        }
    }

    /**
     * Start over the current content item by jumping to the beginning.
     */
    private void jumpToStart() {
        Log.i(TAG, "start over was requested, jump is allowed -> do a jump to pos 0");
        // Jumping by the negative current position lands at 0; at position 120 000 ms this calls
        // jump(-120000).
        jump(-getExclusiveDetails().getPosition());
    }

    /**
     * Seeks the player position.
     *
     * @param diff Position difference
     */
    @Override
    public void jump(long diff) {
        // Only live and live-replay player types get special handling; every other type seeks
        // through the superclass.
        if (getPlayerType() == PlayerType.LIVE_PLAYER || getPlayerType() == PlayerType.LIVE_REPLAY_PLAYER) {
            // Handle jumps within LiveReplay or LiveTv.

            Broadcast currentLiveProgram = getLivePlayerData();
            // Without live data there is no broadcast start to measure from, so the jump is a
            // plain seek.
            if (currentLiveProgram == null) {
                Log.d(TAG, "No live player data, jumping [" + diff + "]ms");
                super.jump(diff);
                return;
            }

            if (isLivePlaybackType()) {
                // In LiveTv, jump to LiveReplay playback by clamping the start of the 'live replay' window to the
                // beginning of the current LiveTv program. The offset is expected to be negative.
                if (diff >= 0) {
                    Log.w(TAG, "Ignoring attempt to jump into the future: time machine not initialised.");
                    return;
                }

                // Example: program start 600 000 ms ago, latency 5 000 ms and diff -30 000 give
                // live position 595 000 and target 565 000; a diff of -700 000 is clamped to 0,
                // the program start.
                long now = System.currentTimeMillis();
                long livePosition = now - currentLiveProgram.getStart()
                        - playbackSettings.getLiveEdgeLatency(TimeUnit.MILLISECONDS);
                long targetPosition = Math.max(0L /*min*/, livePosition + diff);
                Log.d(TAG, "Switching to LiveReplay. Normalised position live[" + livePosition + "]ms jump[" + targetPosition + "]ms");
                startLiveReplayPosition(PlaybackEventAction.REWIND, currentLiveProgram, targetPosition, false);
                return;
            } else if (isReplayPlaybackType()) {
                // Switch back to LiveTv when the jump reaches the live edge, otherwise seek within the replay.
                PlaybackDetails playerDetails = getExclusiveDetails();
                long playerPosition = playerDetails.getPosition();

                long now = System.currentTimeMillis();
                // durationToNow is the program's elapsed time plus its pre-padding. Example: 1 800
                // 000 ms elapsed, no padding, position 1 785 000 and diff +10 000 give 1 795 000,
                // at or past 1 790 000, so live TV starts instead of a seek. A paused replay
                // always seeks.
                long durationToNow = now - currentLiveProgram.getStart() + currentLiveProgram.getPrePadding();
                if (playerDetails.getState() != PlaybackState.Paused && playerPosition + diff >= durationToNow - MILLISECONDS_TO_LIVE) {
                    Log.d(TAG, "Switching to LiveTV when jumping [" + diff + "]ms from position[" + playerPosition + "]ms with duration[" + durationToNow + "]ms");

                    // Forced restart of the started channel id with the FORWARD action, marked as
                    // favorite.
                    startChannel(PlaybackEventAction.FORWARD, getChannelId(), true, RestartMode.Forced); // switch to LiveTv

                    FlavoredNavigator navigator = Components.get(Navigator.class);
                    // The live notification is only set when no content overlay is shown and a
                    // player fragment exists.
                    if (!navigator.isContentOverlayDisplayed()) {
                        if (navigator.getPlayerFragment() != null) {
                            navigator.getPlayerFragment().getJumpIndicatorView().setShouldDisplayLiveNotification(true);
                        }
                    }
                    return;
                }
            }
            super.jump(diff);
        } else {
            super.jump(diff);
        }
    }

    /**
     * @return {@code true} if the player is in live playback mode, {@code false} otherwise.
     */
    public boolean isLivePlaybackType() {
        // Checks the playback type of the current stream, which is tracked apart from playerType;
        // radio counts as live here.
        return inPlaybackType(PlaybackType.LiveTvDvbC, PlaybackType.LiveTvDvbT, PlaybackType.LiveTvIpTv, PlaybackType.LiveTvOtt, PlaybackType.Radio);
    }

    /**
     * @return {@code true} if the player is in replay playback mode, {@code false} otherwise.
     */
    public boolean isReplayPlaybackType() {
        return inPlaybackType(PlaybackType.Replay, PlaybackType.LiveReplay);
    }

    /**
     * Forced and any mode not listed always restart; LiveChannel restarts unless the channel plays
     * as live TV or radio, while Channel also treats a live replay on that channel as already
     * playing.
     */
    private boolean needsRestart(RestartMode restartMode, String channelId) {
        switch (restartMode) {
            case LiveChannel:
                return !isLiveChannelPlaying(channelId);
            case Channel:
                return !isChannelPlaying(channelId);
            default:
                return true;
        }
    }

    /**
     * @return True if the specified channel is currently running within LiveTV or Radio type.
     */
    public boolean isLiveChannelPlaying(String channelId) {
        Log.d(TAG, "isLiveChannelPlaying() called with: channelId = [" + channelId + "]");

        // All four gates must pass: live or radio player type, a live playback type, a state other
        // than Inactive, Stopped, Blanked or Released, and a matching non-null channel id.
        if (getPlayerType() != PlayerType.LIVE_PLAYER && getPlayerType() != PlayerType.RADIO_PLAYER) {
            return false;
        }
        if (!inPlaybackType(PlaybackType.LiveTvOtt, PlaybackType.LiveTvIpTv, PlaybackType.LiveTvDvbC, PlaybackType.LiveTvDvbT, PlaybackType.Radio)) {
            return false;
        }
        if (inPlaybackState(PlaybackState.Inactive, PlaybackState.Stopped, PlaybackState.Blanked, PlaybackState.Released)) {
            return false;
        }

        return channelId != null && channelId.equals(getChannelId());
    }

    /**
     * @return True if the specified channel is currently running within LiveTV, LiveReplay, Replay
     * Radio, Recording or LiveRecording type.
     */
    public boolean isChannelPlaying(String channelId) {
        Log.d(TAG, "isChannelPlaying() called with: channelId = ["
                + channelId + "] " + getPlayerType());

        // Wider than isLiveChannelPlaying: LIVE_REPLAY_PLAYER counts, and replay and recording
        // playback types pass the type gate, though this player-type gate still excludes
        // REPLAY_PLAYER and RECORDING_PLAYER.
        if (getPlayerType() != PlayerType.LIVE_REPLAY_PLAYER
                && getPlayerType() != PlayerType.LIVE_PLAYER
                && getPlayerType() != PlayerType.RADIO_PLAYER) {
            return false;
        }

        if (!inPlaybackType(PlaybackType.LiveTvOtt, PlaybackType.LiveTvIpTv, PlaybackType.LiveTvDvbC,
                PlaybackType.LiveTvDvbT, PlaybackType.LiveReplay, PlaybackType.Replay,
                PlaybackType.Recording, PlaybackType.LiveRecording, PlaybackType.Radio)) {
            return false;
        }

        if (inPlaybackState(PlaybackState.Inactive, PlaybackState.Stopped, PlaybackState.Blanked, PlaybackState.Released)) {
            return false;
        }

        return channelId != null && channelId.equals(getChannelId());
    }

    /**
     * @return True if the receiver broadcast object is currently running within Live or OnDemand player.
     */
    public boolean isBroadcastPlaying(Broadcast pastBroadcast) {
        if (pastBroadcast == null) {
            return false;
        }

        // Replays match by broadcast id and need replay enabled; live and radio match by channel
        // only while the broadcast is on now; recordings match a recording id equal to the
        // broadcast id; other player types give false.
        switch (getPlayerType()) {
            case REPLAY_PLAYER:
            case LIVE_REPLAY_PLAYER:
                return pastBroadcast.isReplayEnabled() && isReplayPlaying(pastBroadcast.getId());
            case LIVE_PLAYER:
            case RADIO_PLAYER:
                return pastBroadcast.isNow() && isChannelPlaying(pastBroadcast.getChannelId());
            case RECORDING_PLAYER:
                return isRecordingPlaying(pastBroadcast.getId());
        }
        return false;
    }

    /**
     * @return True if the receiver content item object is currently running within the same OnDemand player as it.
     */
    public boolean isContentItemPlaying(ContentItem item) {
        switch (getPlayerType()) {
            // Replay matches by program id, so another broadcast of the same program also counts
            // as playing.
            case REPLAY_PLAYER: {
                Broadcast currentReplay = getReplayPlayerData();
                if (currentReplay == null || !(item instanceof Broadcast)) {
                    return false;
                }
                Broadcast broadcast = (Broadcast) item;
                return currentReplay.getProgramId() != null && currentReplay.getProgramId().equals(broadcast.getProgramId());
            }
            case LIVE_PLAYER:
            case RADIO_PLAYER:
            // For live, radio and live-replay players only a broadcast that is on now and on the
            // playing channel matches.
            case LIVE_REPLAY_PLAYER: {
                if (!(item instanceof Broadcast)) {
                    return false;
                }
                Broadcast broadcast = (Broadcast) item;
                return broadcast.isNow() && isChannelPlaying(broadcast.getChannelId());
            }
            case RECORDING_PLAYER: {
                BaseContentItem currentContentItem = getRecordingPlayerData();
                if (currentContentItem == null || !(item instanceof Broadcast)) {
                    return false;
                }
                BaseContentItem broadcast = (Broadcast) item;
                return currentContentItem.getId() != null
                        && currentContentItem.getId().equals(broadcast.getId());
            }
            // VOD compares ids with any content item type; trailers, tutorials and unknown players
            // give false.
            case VOD_PLAYER: {
                BaseContentItem currentContentItem = getVodPlayerData();
                return currentContentItem != null
                        && currentContentItem.getId() != null
                        && currentContentItem.getId().equals(item.getId());
            }
        }
        return false;
    }

    /**
     * @return True if the current player support Dolby Format
     */
    public boolean isDolbyAvailable(VodItem vod) {
        // Evaluates as (item playing and the player reports Dolby) or the item is marked as Dolby
        // audio content, so the item's flag alone is enough.
        return isContentItemPlaying(vod) && isDolbyAvailable() || vod.isDolbyAudioContent();
    }

    /**
     * @return True if the current player support Dolby Format
     */
    public boolean isDolbyAvailable(VodItem vod, VodVariant variant) {
        // Same precedence as the overload above, with the variant's own Dolby flag deciding on its
        // own.
        return isVodPlaying(vod, variant) && isDolbyAvailable() || variant.isDolbyAudioContent();
    }

    /**
     * @return True if the given VOD variant is the one currently started.
     */
    public boolean isVodVariantItemPlaying(VodVariant vodVariant) {
        VodVariant currentVariant = getVodVariantPlayerData();
        return currentVariant != null
                && currentVariant.getId() != null
                && currentVariant.getId().equals(vodVariant.getId());
    }

    /**
     * @return True if a Broadcast with the given ID is currently running.
     */
    public boolean isReplayPlaying(String broadcastId) {
        // A null state does not count as inactive; only a known state whose active flag is false
        // returns early. The id is then compared with the replay data for REPLAY_PLAYER or with
        // the live data for LIVE_REPLAY_PLAYER, which startLiveReplay fills with the same
        // broadcast.
        PlaybackState playbackState = getExclusiveDetails().getState();
        if (playbackState != null && !getExclusiveDetails().getState().active) {
            return false;
        }
        BaseContentItem replay = null;
        switch (getPlayerType()) {
            case REPLAY_PLAYER:
                replay = getReplayPlayerData();
                break;

            case LIVE_REPLAY_PLAYER:
                replay = getLivePlayerData();
                break;

            default:
                break;
        }
        return replay != null && !TextUtils.isEmpty(replay.getId()) && replay.getId().equals(broadcastId);
    }

    /**
     * @return True if a LiveReplay Broadcast with the given ID is currently running.
     */
    private boolean isLiveReplayPlaying(String broadcastId) {
        // Same state rule as isReplayPlaying, limited to LIVE_REPLAY_PLAYER and the live key.
        PlaybackState playbackState = getExclusiveDetails().getState();
        if (playbackState != null && !getExclusiveDetails().getState().active) {
            return false;
        }
        if (getPlayerType() != PlayerType.LIVE_REPLAY_PLAYER) {
            return false;
        }
        Broadcast liveReplay = getLivePlayerData();
        return liveReplay != null && !TextUtils.isEmpty(liveReplay.getId()) && liveReplay.getId().equals(broadcastId);
    }

    /**
     * @return True if is recording with given ID is currently running.
     */
    public boolean isRecordingPlaying(String recordingId) {
        // Checks no player type, only the recording data still stored in the started item.
        PlaybackState playbackState = getExclusiveDetails().getState();
        if (playbackState != null && !getExclusiveDetails().getState().active) {
            return false;
        }
        BaseContentItem recording = getRecordingPlayerData();
        return recording != null && !TextUtils.isEmpty(recording.getId()) && recording.getId().equals(recordingId);
    }

    /**
     * @return true if the item(s) are playing.
     */
    public boolean isVodPlaying(VodItem vodItem, VodVariant vodVariant) {
        // Both the item id and the variant id must match, so a different variant of the same item
        // does not count as playing.
        PlaybackState playbackState = getExclusiveDetails().getState();
        if (playbackState != null && !getExclusiveDetails().getState().active) {
            return false;
        }
        if (getPlayerType() != PlayerType.VOD_PLAYER) {
            return false;
        }
        BaseContentItem vod = getVodPlayerData();
        VodVariant playerModuleData = getVodVariantPlayerData();
        return vod != null
                && vod.getId() != null
                && vod.getId().equals(vodItem.getId())
                && playerModuleData != null
                && playerModuleData.getId() != null
                && playerModuleData.getId().equals(vodVariant.getId());
    }

    public boolean isTvViewReady() {
        return this.controlFactory.isTvViewReady();
    }

    /**
     * @return true if the given trailer item is playing at the moment.
     */
    private boolean isTrailerPlaying(VodItem trailerItem) {
        PlaybackState playbackState = getExclusiveDetails().getState();
        if (playbackState != null && !getExclusiveDetails().getState().active) {
            return false;
        }
        if (getPlayerType() != PlayerType.TRAILER_PLAYER) {
            return false;
        }
        BaseContentItem trailer = getTrailerPlayerData();
        return trailer != null
                && trailer.getId() != null
                && trailer.getId().equals(trailerItem.getId());
    }

    /**
     * @return true if the given tutorial item is playing at the moment.
     */
    private boolean isTutorialPlaying(String tutorialUrl) {
        PlaybackState playbackState = getExclusiveDetails().getState();
        if (playbackState != null && !getExclusiveDetails().getState().active) {
            return false;
        }
        if (getPlayerType() != PlayerType.TUTORIAL_PLAYER) {
            return false;
        }
        TutorialPlayerData tutorialPlayerData = getTutorialPlayerData();
        return tutorialPlayerData != null
                && !TextUtils.isEmpty(tutorialPlayerData.getTutorialUrl())
                && tutorialPlayerData.getTutorialUrl().equals(tutorialUrl);
    }

    /**
     * @return The details of the current playback.
     */
    public PlaybackDetailsItem getStartedDetails() {
        return startedItem;
    }

    public String getPlaybackUrl() {
        return getExclusiveDetails().getPlaybackUrl();
    }

    /**
     * @return TvChannel id of the current tv or radio channel or null if not applicable.
     */
    public String getChannelId() {
        return startedItem.getChannelId();
    }

    /**
     * @return True if the current channel is favorite and started from the favorite list.
     */
    public boolean isFavorite() {
        return startedItem.isFavorite();
    }

    /**
     * @return True if the current channel is an app
     */
    public boolean isAppChannelPlaying() {
        TvChannel tvChannel = getChannelData();
        if (tvChannel != null && tvChannel.getType() == ChannelType.APP) {
            return true;
        }
        return false;
    }

    /**
     * @return True if the current channel is an app with the given channel ID
     */
    public boolean isAppChannelPlaying(String channelId) {
        TvChannel tvChannel = getChannelData();
        return (tvChannel != null
                && !TextUtils.isEmpty(tvChannel.getId())
                && tvChannel.getId().equals(channelId))
                && tvChannel.getType() == ChannelType.APP;
    }

    /**
     * @return The channel which is currently playing.
     */
    public TvChannel getChannelData() {
        return PlaybackDetailsItem.getChannelData(startedItem.get());
    }

    /**
     * @return The replay data of the current running replay.
     */
    public Broadcast getReplayPlayerData() {
        return PlaybackDetailsItem.getReplayPlayerData(startedItem.get());
    }

    /**
     * @return The live broadcast which is currently running.
     */
    public Broadcast getLivePlayerData() {
        return PlaybackDetailsItem.getLivePlayerData(startedItem.get());
    }

    /**
     * @return the broadcast data of the current player.
     */
    public Broadcast getPlayerBroadcastData() {
        // LIVE_REPLAY_PLAYER reads the replay key, which startLiveReplay fills with the same
        // broadcast as the live key; radio, on-demand and unknown types get null.
        PlayerType type = getPlayerType();

        if (type == PlayerType.LIVE_PLAYER) {
            return getLivePlayerData();
        } else if (type == PlayerType.REPLAY_PLAYER || type == PlayerType.LIVE_REPLAY_PLAYER) {
            return getReplayPlayerData();
        }
        Log.d(TAG, "getPlayerBroadcastData() - returning null, player type is: " + type);
        return null;
    }

    /**
     * @return the VOD data of the current player.
     */
    public VodItem getVodPlayerData() {
        return PlaybackDetailsItem.getVodPlayerData(startedItem.get());
    }

    /**
     * @return the VOD variant data of the current player.
     */
    public VodVariant getVodVariantPlayerData() {
        return PlaybackDetailsItem.getVodVariantPlayerData(startedItem.get());
    }

    /**
     * @return the trailer data of the current player.
     */
    public VodItem getTrailerPlayerData() {
        return PlaybackDetailsItem.getTrailerPlayerData(startedItem.get());
    }

    /**
     * @return The recording object which is currently running.
     */
    public Recording getRecordingPlayerData() {
        return PlaybackDetailsItem.getRecordingPlayerData(startedItem.get());
    }

    /**
     * @return The tutorial data of the current player.
     */
    public TutorialPlayerData getTutorialPlayerData() {
        return PlaybackDetailsItem.getTutorialPlayerData(startedItem.get());
    }

    /**
     * Subscribes to the live player data of the given channel and updates the started item
     * until {@link #cancelPlayerDataUpdate()} is called.
     *
     * @param tvChannel The tv channel to update.
     */
    private void scheduleLivePlayerDataUpdate(TvChannel tvChannel) {
        // Cancels all earlier lookups and live subscriptions first, so only one channel's live
        // data feeds startedItem at a time.
        cancelPlayerDataUpdate();

        tvHandler.getLivePlayerData(tvChannel.getId(),
                Components.get(Translator.class).get("EPG_NO_INFO"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Broadcast>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposableList.add(d);
                    }

                    @Override
                    public void onNext(Broadcast broadcast) {
                        // Broadcasts for another channel are ignored; the id comparison ignores
                        // case.
                        if (tvChannel.getId().equalsIgnoreCase(broadcast.getChannelId())) {
                            Log.d(TAG, "Got LivePlayerData: " + broadcast);

                            Broadcast previousBroadcast = getLivePlayerData();
                            // Writes into the current item rather than a new one, so the extras
                            // from the start call stay in place.
                            Bundle newItem = startedItem.get();
                            newItem.putSerializable(EXTRA_LIVE_PLAYER_DATA, broadcast);
                            newItem.putSerializable(EXTRA_CHANNEL_DATA, tvChannel);
                            newItem.putString(EXTRA_CHANNEL_ID, broadcast.getChannelId());
                            Bundle bundle = getTrackingBundle(broadcast);
                            newItem.putBundle("tv.3ss.extra.TRACKING_BUNDLE", getTrackingBundle(broadcast));

                            // A metadata change is only sent when the program changed on the same
                            // channel, not for the first broadcast after tuning.
                            if (previousBroadcast != null
                                    && !previousBroadcast.getId().equals(broadcast.getId())
                                    && previousBroadcast.getChannelId().equals(broadcast.getChannelId())) {
                                notifyMetadataChange(bundle);
                            }
                            // The generic data update goes out first, then the live-specific one
                            // with the old and new broadcast.
                            onPlayerDataUpdate();
                            onLivePlayerDataUpdate(previousBroadcast, broadcast);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "getLivePlayerData failed " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void cancelPlayerDataUpdate() {
        Log.d(TAG, "cancelPlayerDataUpdate");
        // The list is emptied after disposing, so later subscriptions start from a clean list.
        RxUtils.disposeSilently(disposableList);
        disposableList.clear();
    }

    @Override
    public void onPlayerDataUpdate() {
        // Each entry is a weak reference: cleared ones fail the instanceof test and are skipped,
        // as are callbacks without the details interface, and an exception from one callback is
        // logged with its key while the loop goes on.
        SparseArray<WeakReference<IPlaybackCallback>> callbacks = snapshotCallbacks();
        for (int i = 0, count = callbacks.size(); i < count; i++) {
            try {
                if (callbacks.valueAt(i).get() instanceof IPlaybackDetailsCallback) {
                    IPlaybackDetailsCallback observer = (IPlaybackDetailsCallback) (callbacks.valueAt(i).get());
                    if (observer != null) {
                        observer.onPlayerDataUpdate();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to dispatch data update to callback with id [" + callbacks.keyAt(i) + "]", e);
            }
        }
    }

    @Override
    public void onLivePlayerDataUpdate(Broadcast previous, Broadcast next) {
        // Same dispatch as onPlayerDataUpdate, passing the previous and the new broadcast to each
        // details callback.
        SparseArray<WeakReference<IPlaybackCallback>> callbacks = snapshotCallbacks();
        for (int i = 0, count = callbacks.size(); i < count; i++) {
            try {
                if (callbacks.valueAt(i).get() instanceof IPlaybackDetailsCallback) {
                    IPlaybackDetailsCallback observer = (IPlaybackDetailsCallback) (callbacks.valueAt(i).get());
                    if (observer != null) {
                        observer.onLivePlayerDataUpdate(previous, next);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to dispatch data update to callback with id [" + callbacks.keyAt(i) + "]", e);
            }
        }
    }

    /**
     * Content restricted by parental control is never pausable. Replay needs an entitled broadcast
     * that can be replayed, live replay an entitled broadcast with replay enabled; live and radio
     * never pause; VOD, recordings, trailers, tutorials and unknown players do.
     */
    public boolean canPause() {
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(getStartedDetails().get());
        if (parentalControlManager.isRestricted(contentItem, true)) {
            return false;
        }
        switch (getPlayerType()) {
            case REPLAY_PLAYER: {
                Broadcast broadcast = getReplayPlayerData();
                return broadcast != null
                        && broadcast.isEntitled()
                        && broadcast.canReplay();
            }
            case LIVE_REPLAY_PLAYER: {
                Broadcast broadcast = getPlayerBroadcastData();
                return broadcast != null
                        && broadcast.isEntitled()
                        && broadcast.isReplayEnabled();
            }
            case LIVE_PLAYER:
            case RADIO_PLAYER:
                return false;
        }
        return true;
    }

    /**
     * Live and live-replay seeking also needs PlayerRules to allow trick play for the type; radio
     * and tutorials never seek; the remaining types seek unless restricted.
     */
    public boolean canSeek() {
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(getStartedDetails().get());
        if (parentalControlManager.isRestricted(contentItem, true)) {
            return false;
        }
        switch (getPlayerType()) {
            case LIVE_REPLAY_PLAYER:
            case LIVE_PLAYER: {
                Broadcast broadcast = getPlayerBroadcastData();
                return broadcast != null
                        && broadcast.isEntitled()
                        && broadcast.canReplay()
                        && PlayerRules.isTrickPlayActionAllowedFor(getPlayerType());
            }
            case REPLAY_PLAYER: {
                Broadcast broadcast = getReplayPlayerData();
                return broadcast != null
                        && broadcast.isEntitled()
                        && broadcast.canReplay();
            }
            case RADIO_PLAYER:
            case TUTORIAL_PLAYER:
                return false;
        }
        return true;
    }

    /**
     * Same rules as canSeek without the PlayerRules check.
     */
    public boolean canStartOver() {
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(getStartedDetails().get());
        if (parentalControlManager.isRestricted(contentItem, true)) {
            return false;
        }
        switch (getPlayerType()) {
            case LIVE_REPLAY_PLAYER:
            case LIVE_PLAYER: {
                Broadcast broadcast = getPlayerBroadcastData();
                return broadcast != null
                        && broadcast.isEntitled()
                        && broadcast.canReplay();
            }
            case REPLAY_PLAYER: {
                Broadcast broadcast = getReplayPlayerData();
                return broadcast != null
                        && broadcast.isEntitled()
                        && broadcast.canReplay();
            }
            case RADIO_PLAYER:
            case TUTORIAL_PLAYER:
                return false;
        }
        return true;
    }

    /**
     * minCount is applied twice in getAvailableTracks: to the raw array length and to the number
     * of tracks that have a language.
     */
    public ArrayList<TvTrackInfo> getAvailableSubtitlesTracks(int minCount) {
        return getAvailableTracks(getExclusiveDetails().getSubtitleTracks(), minCount);
    }

    public ArrayList<TvTrackInfo> getAvailableAudioTracks(int minCount) {
        return getAvailableTracks(getExclusiveDetails().getAudioTracks(), minCount);
    }

    /**
     * Get the last played channel and start it.
     */
    public void tuneToLastChannel(PlaybackEventAction actionData) {
        // Not forced, overlay kept, no mini EPG.
        tuneToLastChannel(actionData, false, false, false);
    }

    /**
     * Get the last played channel and start it.
     *
     * @param forceStart force tune to channel even if it's already playing.
     */
    public void tuneToLastChannel(PlaybackEventAction actionData, boolean forceStart, boolean hideOverlay) {
        tuneToLastChannel(actionData, forceStart, hideOverlay, false);
    }

    /**
     * Get the last played channel and start it.
     *
     * @param forceStart force tune to channel even if it's already playing.
     */
    public void tuneToLastChannel(PlaybackEventAction actionData, boolean forceStart,
                                  boolean hideOverlay, boolean showMiniEpg) {
        Log.d(TAG, "tuneToLastChannel() called with: forceRestart = [" + forceStart + "], hideOverlay = [" + hideOverlay + "]");
        // Guests never tune; the action is applied to the current playback instead.
        if (Components.get(AccountHandler.class).isGuest()) {
            handlePlaybackEventAction(actionData);
            return;
        }
        // The earlier lookup is disposed before subscribing, so only the newest request can tune.
        lastChannelDisposable.dispose();
        tvHandler.getLastPlayedChannel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TvChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        lastChannelDisposable = d;
                    }

                    @Override
                    public void onNext(TvChannel tvChannel) {
                        Log.d(TAG, "Last tuned channel [" + tvChannel.getId() + "]");

                        if (hideOverlay) {
                            navigator.hideContentOverlay();
                        }
                        // Skips the tune when that channel is already started and running as live
                        // TV or radio, even when forceStart is true.
                        if (startedItem != null
                                && tvChannel.getId().equalsIgnoreCase(startedItem.getChannelId())
                                && isLiveChannelPlaying(tvChannel.getId())) {
                            Log.w(TAG, "Channel[" + tvChannel.getId() + "] is already running -> do not tune to the same channel again.");
                            return;
                        }

                        Log.d(TAG, "showLivePlayer tuneToLastChannel channelId["
                                + tvChannel.getId() + "] forceRestart[" + forceStart + "]");

                        // The channel's own favorite flag is used, and forceStart chooses between
                        // a forced restart and the Channel restart check.
                        startChannel(actionData, tvChannel, tvChannel.isFavorite(), forceStart ? RestartMode.Forced : RestartMode.Channel);

                        if (showMiniEpg) {
                            navigator.showEpgForPlayback(tvChannel.getId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Could not tune to the last channel");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clears the player type for guests; only ENDED and STOP also stop playback, and other actions
     * leave it running.
     */
    private void handlePlaybackEventAction(PlaybackEventAction actionData) {
        setPlayerType(PlayerType.UNKNOWN_PLAYER);
        switch (actionData) {
            case ENDED:
            case STOP:
                stop();
                break;
        }
    }

    public void scheduleSwitchToLive() {
        // Guests only get a pause, when pausable, and are never switched to live.
        if (Components.get(AccountHandler.class).isGuest()) {
            if (isOnDemandPausable())
                pausePlayback();
            return;
        }

        // Nothing is done when a switch is already pending or the content is not on-demand and
        // pausable, so repeated calls do not stack messages.
        if (onDemandSwitchHandler.hasMessages(MESSAGE_SWITCH_TO_LIVE)
                || !isOnDemandPausable()) {
            return;
        }

        long delay = playbackSettings.getOnDemandStreamSwitchDelay(TimeUnit.MILLISECONDS);
        // With a positive delay the stored audio and subtitle language settings are cleared,
        // playback is paused and the switch is posted after the delay; a zero or negative delay
        // posts it at once without pausing.
        if (delay > 0) {
            Settings.playerAudioLanguage.put(context.get(), null);
            Settings.playerSubtitlesLanguage.put(context.get(), null);
            pausePlayback();

            onDemandSwitchHandler.sendEmptyMessageDelayed(
                    MESSAGE_SWITCH_TO_LIVE,
                    delay
            );
        } else {
            onDemandSwitchHandler.sendEmptyMessage(MESSAGE_SWITCH_TO_LIVE);
        }
    }

    public void cancelSwitchToLive(boolean startVideoPlayback) {
        // Only acts while a switch is pending; with startVideoPlayback it goes through
        // resumePlayback, which resumes only what pausePlayback paused.
        if (!onDemandSwitchHandler.hasMessages(MESSAGE_SWITCH_TO_LIVE)) {
            return;
        }

        onDemandSwitchHandler.removeMessages(MESSAGE_SWITCH_TO_LIVE);

        if (startVideoPlayback) {
            resumePlayback();
        }
    }

    private void pausePlayback() {
        // If the playback was already paused by the user, it won't be resumed later.
        if (inPlaybackState(PlaybackState.Paused)) {
            // A user pause is kept as it is: resumePlayback will not resume it.
            stateBeforeLeavingPlayer = PlayerState.PausedByUser;
            return;
        }

        stateBeforeLeavingPlayer = PlayerState.PausedByApp;
        pause();
    }

    private void resumePlayback() {
        BaseContentItem contentItem = PlaybackDetailsItem.getContentItem(getStartedDetails().get());

        // Restricted content is not resumed, and stateBeforeLeavingPlayer is left unchanged on
        // this path.
        if (parentalControlManager.isRestricted(contentItem)) {
            Log.w(TAG, "Content[" + contentItem.getTitle() + ", " + contentItem.getId()
                    + "] is parental locked. Resume cannot be completed.");
            return;
        }

        if (stateBeforeLeavingPlayer == PlayerState.PausedByApp) {
            resume();
        }

        // Reset after the check, so a second resume call does nothing.
        stateBeforeLeavingPlayer = PlayerState.None;
    }

    /**
     * Returns an empty list unless at least minTracksCount tracks carry a language; null entries
     * are skipped. Example: minTracksCount 2 with one English track and one track without a
     * language passes the length check, keeps one entry and then clears it, returning an empty
     * list.
     */
    private ArrayList<TvTrackInfo> getAvailableTracks(TvTrackInfo[] tracksInfo, int minTracksCount) {
        ArrayList<TvTrackInfo> entries = new ArrayList<>();

        if (tracksInfo.length < minTracksCount) {
            return entries;
        }

        for (TvTrackInfo info : tracksInfo) {
            if (info != null && info.getLanguage() != null) {
                entries.add(info);
            }
        }

        if (entries.size() < minTracksCount) {
            entries.clear();
        }

        return entries;
    }


    private void saveLastPlayedRadioChannel(String channelId) {
        // The write is posted to controllerHandler, so it runs later on that handler and a failure
        // is only logged.
        controllerHandler.post(() -> {
            try {
                Settings.lastPlayedRadioChannel.put(context.get(), channelId);
            } catch (Exception e) {
                Log.e(TAG, "Failed to save last played radio channel.", e);
            }
        });
    }

    private void saveLastPlayedChannel(String channelId) {
        // Posted like the radio variant, so the caller does not wait for the settings write and
        // never sees its failure.
        controllerHandler.post(() -> {
            try {
                Settings.lastPlayedChannel.put(context.get(), channelId);
                Log.d(TAG, "last played channel saved:" + channelId);
            } catch (Exception e) {
                Log.e(TAG, "Failed to save last played channel..", e);
            }
        });
    }

    /**
     * Picks the tracking source by player type: VOD data for VOD and trailer, the live broadcast
     * for live and radio, the replay broadcast for replay and live replay; recordings, tutorials
     * and unknown players get null.
     */
    public Bundle getTrackingBundle() {
        if (isVOD()) {
            return getTrackingBundle(getVodPlayerData());
        } else if (isLive()) {
            return getTrackingBundle(getLivePlayerData());
        } else if (isReplay()) {
            return getTrackingBundle(getReplayPlayerData());
        } else {
            Log.e(TAG, "Cannot build tracking bundle because player type is not supported yet. Playback type:" + getPlayerType());
        }
        return null;
    }

    /**
     * A null item gives an empty bundle; season and episode title are only added for episodes, and
     * the user id is added last.
     */
    private Bundle getTrackingBundle(VodItem vodData) {
        Bundle bundle = new Bundle();
        if (vodData != null) {
            bundle.putString("tv.3ss.extra.TRACKING_CONTENT_TITLE", vodData.getTitle());
            bundle.putString("tv.3ss.extra.TRACKING_CONTENT_ID", vodData.getId());
            bundle.putString("tv.3ss.extra.TRACKING_CONTENT_GENRE", getGenresString(vodData));
            bundle.putString("tv.3ss.extra.TRACKING_CONTENT_GRACENOTE_ID", vodData.getGracenoteId());
            bundle.putString("tv.3ss.extra.TRACKING_CONTENT_TYPE", vodData.getContent().name());
            if (vodData.isEpisode()) {
                bundle.putString("tv.3ss.extra.TRACKING_CONTENT_SEASON", String.valueOf(vodData.getSeasonNumber()));
                bundle.putString("tv.3ss.extra.TRACKING_CONTENT_EPISODE_TITLE", vodData.getEpisodeTitle());
            }
            setTrackingUser(bundle);
        }
        return bundle;
    }

    private Bundle getTrackingBundle(Broadcast broadcast) {
        Bundle bundle = new Bundle();
        if (broadcast != null) {
            bundle.putString("tv.3ss.extra.TRACKING_CONTENT_TITLE", broadcast.getTitle());
            bundle.putString("tv.3ss.extra.TRACKING_PROGRAM", broadcast.getTitle());
            bundle.putString("tv.3ss.extra.TRACKING_CONTENT_ID", broadcast.getId());
            bundle.putString("tv.3ss.extra.TRACKING_CONTENT_GENRE", getGenresString(broadcast));
            if (broadcast.isEpisode()) {
                bundle.putString("tv.3ss.extra.TRACKING_CONTENT_SEASON", String.valueOf(broadcast.getSeasonNumber()));
                bundle.putString("tv.3ss.extra.TRACKING_CONTENT_EPISODE_TITLE", broadcast.getEpisodeTitle());
            }

            // The channel name comes from the in-memory channel cache; when missing, the template
            // builds one from the channel id, for example Channel 42 for id 42.
            TvChannel channelFromMemoryCache = tvHandler.getChannelFromMemoryCache(broadcast.getChannelId());
            bundle.putString("tv.3ss.extra.TRACKING_CHANNEL_NAME", channelFromMemoryCache != null
                    ? channelFromMemoryCache.getName() : String.format(TRACKING_UNKNOWN_CHANNEL_NAME, broadcast.getChannelId()));
            // Past broadcasts are tracked as Episode or Movie, current and future ones as Program.
            bundle.putString("tv.3ss.extra.TRACKING_CONTENT_TYPE",
                    (broadcast.isPast()
                            ? (broadcast.isEpisode() ? Content.Episode : Content.Movie)
                            : Content.Program).name());
            setTrackingUser(bundle);
        }
        return bundle;
    }

    private void setTrackingUser(Bundle bundle) {
        // Falls back to the guest id when no user id is stored.
        bundle.putString("tv.3ss.extra.TRACKING_USER_ID", Settings.userId.get(context.get(), TRACKING_GUEST_USER_ID));
    }

    private String getGenresString(ContentItem contentItem) {
        // Genres are joined with a comma and a space, so Drama and Crime become Drama, Crime; an
        // empty genre list gives an empty string.
        return ArrayUtils.isEmpty(contentItem.getGenres()) ? "" : String.join(", ", contentItem.getGenres());
    }

    /**
     * ENTITLED starts at once, NOT_ENTITLED reports ChannelNotEntitled and stops, and UNKNOWN
     * first asks for the channel's content rights; each branch disposes the pending entitlement
     * request before acting.
     */
    private void handleStartChannel(TvChannel tvChannel, Bundle bundle) {
        ChannelEntitlementType type = tvChannel.getEntitlementType();
        switch (type) {
            case ENTITLED:
                channelEntitlementDisposable.dispose();
                startChannel(tvChannel.getId(), bundle);
                break;
            case NOT_ENTITLED:
                channelEntitlementDisposable.dispose();
                onPlaybackEvent(
                        PlaybackEvent.ChannelNotEntitled,
                        getExclusiveDetails(),
                        null);
                stop();
                break;
            case UNKNOWN:
                Log.d(TAG, "Unknown entitlement type for channel [" + tvChannel.getId() + "], need to do an entitlement call!");
                channelEntitlementDisposable.dispose();
                // The answer arrives on the main thread: true starts the channel with the prepared
                // bundle, false reports ChannelNotEntitled and stops, and an error reports
                // ChannelEntitlementFailed and stops.
                channelEntitlementDisposable = Components.get(TvHandler.class).getChannelContentRights(tvChannel.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                isEntitled -> {
                                    Log.d(TAG, "Received entitlement for channel [" + tvChannel.getName() + "]"
                                            + ", isEntitled = " + isEntitled);
                                    if (isEntitled) {
                                        startChannel(tvChannel.getId(), bundle);
                                    } else {
                                        onPlaybackEvent(
                                                PlaybackEvent.ChannelNotEntitled,
                                                getExclusiveDetails(),
                                                null);
                                        stop();
                                    }
                                },
                                err -> {
                                    Log.e(TAG, "Failed to get entitlement for channel [" + tvChannel.getName() + "]: ", err);
                                    onPlaybackEvent(
                                            PlaybackEvent.ChannelEntitlementFailed,
                                            getExclusiveDetails(),
                                            null);
                                    stop();
                                }
                        );
                break;
        }
    }

    /**
     * Set by the start methods and read by the is and can queries; an unset type reads as
     * UNKNOWN_PLAYER.
     */
    public enum PlayerType {
        /**
         * Player displays Live Tv or Audio.
         */
        LIVE_PLAYER,
        /**
         * Player displays a Live Replay.
         */
        LIVE_REPLAY_PLAYER,
        /**
         * Player displays a Future or Past Replay.
         */
        REPLAY_PLAYER,
        /**
         * Player displays VOD
         */
        VOD_PLAYER,

        /**
         * Player displays PVR recording
         */
        RECORDING_PLAYER,

        /**
         * Player displays a trailer
         */
        TRAILER_PLAYER,

        /**
         * Player displays tutorials
         */
        TUTORIAL_PLAYER,

        /**
         * Player displays Radio Channel.
         */
        RADIO_PLAYER,

        /**
         * Player is idle.
         */
        UNKNOWN_PLAYER
    }

    /**
     * Values of stateBeforeLeavingPlayer; PausedByApp is the only one that lets resumePlayback
     * call resume().
     */
    private enum PlayerState {
        PausedByUser,
        PausedByApp,
        None
    }
}
