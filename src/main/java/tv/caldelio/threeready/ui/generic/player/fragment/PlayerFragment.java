/*
 * Hosts the TvView that shows playback and ties it to the shared PlaybackDetailsManager. In
 * onCreateView it registers three things: a plugin that rejects non-App start commands while the
 * activity is in the background, a callback that receives command results and playback events, and
 * a media session. Remote keys reach the key handlers only while the stream is on top. They are
 * routed to channel starts, navigator screens, jump seeking, favorite changes or radio tuning.
 * Playback events drive the loading spinner, error view, app channel view, age rating notice and
 * keep-screen-on flag. Navigator content changes decide whether playback stops, switches to live
 * later or retunes, and network or HDMI listeners retune after reconnection.
 */
package tv.caldelio.threeready.ui.generic.player.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.tv.TvView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.generic.AppTracking;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TrackingUtils;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.api.log.model.Error;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.assistent.PlaybackAssistantController;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.FeatureUtils;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.middleware.generic.receiver.HdmiConnectivityReceiver;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.PlaybackDetailsItem;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.PlaybackDetailsManager.PlayerType;
import tv.caldelio.threeready.player.PlayerStateManager;
import tv.caldelio.threeready.player.RestartMode;
import tv.caldelio.threeready.player.commands.PauseCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.controls.ControlFactory;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.plugin.PlaybackPlugin;
import tv.caldelio.threeready.player.plugin.PlaybackPluginException;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.epg.fragment.MiniEpgFragment;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.fragment.BasePlayerFragment;
import tv.caldelio.threeready.ui.generic.fragment.ContentPlayerFragment;
import tv.caldelio.threeready.ui.generic.navigation.BackKeyHandler;
import tv.caldelio.threeready.ui.generic.navigation.FlavoredNavigator;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.notification.Notification;
import tv.caldelio.threeready.ui.generic.player.view.AppChannelView;
import tv.caldelio.threeready.ui.generic.player.view.JumpIndicatorView;
import tv.caldelio.threeready.ui.generic.player.view.PlayerErrorView;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.pc.view.PlaybackLockView;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.utils.SystemUtils;
import tv.caldelio.threeready.ui.vod.fragment.EpisodeBingeWatchingFragment;
import tv.caldelio.threeready.ui.vod.fragment.MovieBingeWatchingFragment;

/**
 * Lightweight fragment which only handles player logic.
 */
public class PlayerFragment extends BaseFragment implements IPlaybackCallback, FlavoredNavigator.IContentChangeListener {
    static final String TAG = LogTag.makeTag(PlayerFragment.class);

    /**
     * Every collaborator is looked up from Components once, when the fragment instance is
     * constructed, so all of them exist before any lifecycle callback runs.
     */
    private final Navigator navigator = Components.get(Navigator.class);
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    private final InternetChecker internetChecker = Components.get(InternetChecker.class);
    private final Translator translator = Components.get(Translator.class);
    private final AppSettings appSettings = Components.get(AppSettings.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    private final StartupFlow startupFlow = Components.get(StartupFlow.class);
    private final PlayerStateManager playerStateManager = Components.get(PlayerStateManager.class);
    private final BackKeyHandler backKeyHandler = Components.get(BackKeyHandler.class);
    private final ControlFactory controlFactory = Components.get(ControlFactory.class);
    private final HdmiConnectivityReceiver hdmiConnectivityReceiver = Components.get(HdmiConnectivityReceiver.class);
    private final AccountHandler accountHandler = Components.get(AccountHandler.class);
    private final BucketManager bucketManager = Components.get(BucketManager.class);
    private final TvHandler tvHandler = Components.get(TvHandler.class);

    /**
     * Hold the in-flight radio lookup and favorite queries so onStop can dispose them. A new
     * subscription overwrites its field, and only the latest reference is disposed.
     */
    Disposable lastPlayerRadioChannelDisposable;
    Disposable isFavoriteDisposable;
    Disposable favoriteChannelDisposable;

    /**
     * Set in onAttach. It is used for the foreground check in the plugin and onKeyUp, and for
     * runOnUiThread in keepScreenOn and the event handlers.
     */
    MainActivity activity;
    /**
     * Set only by newInstance and not kept in the arguments bundle, so a fragment recreated from
     * its arguments has no callback and onViewCreated skips it.
     */
    StepCallback stepCallback;
    /**
     * Subscription of the broadcast details lookup behind the age rating notice; disposed before
     * each new lookup and in onDestroyView.
     */
    Disposable broadcastDisposable;
    /**
     * The bound views are assigned by ButterKnife.bind in onCreateView and are null before that
     * call.
     */
    @BindView(R.id.player_lock)
    protected PlaybackLockView lockView;
    @BindView(R.id.jump_indicator_view)
    protected JumpIndicatorView jumpIndicatorView;
    @BindView(R.id.player_view)
    protected TvView playerView;
    @BindView(R.id.player_loading_spinner)
    protected ProgressBar loadingSpinner;
    @BindView(R.id.app_chanel_view)
    protected AppChannelView appChannelView;
    @BindView(R.id.player_error_view)
    protected PlayerErrorView playerErrorView;

    /**
     * Created in onCreateView and released in onDestroyView, so its lifetime matches the view's.
     */
    private PlaybackAssistantController playbackAssistantController;
    /**
     * Id returned by registerCallback; onDestroyView needs it to unregister this fragment from the
     * manager.
     */
    private int callbackId;

    /**
     * The arguments bundle stays empty; the step callback lives only on this instance field.
     */
    public static PlayerFragment newInstance(StepCallback callback) {
        Bundle args = new Bundle();

        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        fragment.stepCallback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player, container, false);
        ButterKnife.bind(this, view);

        // The TvView goes to the control factory before the manager's onCreate runs. The plugin is
        // also registered first, so its foreground check covers every command issued from then on.
        controlFactory.setTvView(playerView);
        playbackDetailsManager.registerPlugin(playbackPlugin);
        // Create media session.
        playbackAssistantController = new PlaybackAssistantController(getActivity(), playbackDetailsManager);
        playbackAssistantController.createMediaSession();
        // Initialize playback controller.
        playbackDetailsManager.onCreate();
        // From here on, onCommandSuccess, onCommandFailure and onPlaybackEvent receive the
        // manager's notifications until onDestroyView unregisters this id.
        callbackId = playbackDetailsManager.registerCallback(this);
        // The jump indicator needs the manager to seek when it handles the left, right,
        // fast-forward and rewind keys passed to it.
        jumpIndicatorView.setPlaybackManager(playbackDetailsManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Asks the parent to gather transparent regions for the window compositor, so the TvView's
        // video surface can show through the window.
        playerView.getParent().requestTransparentRegion(playerView);
        // Makes onBackStackChanged, onContentShown and onContentHide fire for navigator changes;
        // removed again in onDestroyView.
        navigator.addContentChangeListener(this);
        // Reports the startup step as done once the player view exists, which lets the startup
        // flow continue.
        if (stepCallback != null) {
            stepCallback.onFinished();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
        this.activity = (MainActivity) activity;
    }

    public JumpIndicatorView getJumpIndicatorView() {
        return jumpIndicatorView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // onStart clears any error left from before the fragment stopped, then takes audio focus
        // and registers both listeners. onStop undoes each of these.
        playerErrorView.hideError();
        SystemUtils.requestAudioFocus(getActivity());
        // Register network change listener
        internetChecker.addStateChangedListener(onStateChangedListener);
        hdmiConnectivityReceiver.addStateChangedListener(hdmiStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        Log.d(TAG, "onStop()");
        // When the player UI is the top screen, its overlay is hidden on stop.
        if (navigator.isPlayerUIOnTop()) {
            navigator.hideContentOverlay();
        }

        // Stop playback unless we are in a background playback.
        if (!playbackDetailsManager.inPlaybackDomain(PlaybackDomain.App)) {
            playbackDetailsManager.forceStop();
        }

        // Release the audio focus if the MainActivity (media player) is not visible
        SystemUtils.abandonAudioFocus(getActivity());

        internetChecker.removeStateChangedListener(onStateChangedListener);
        hdmiConnectivityReceiver.removeStateChangedListener(hdmiStateListener);

        // Disposing here keeps late radio and favorite results from driving the navigator after
        // the fragment has stopped.
        RxUtils.disposeSilently(lastPlayerRadioChannelDisposable);
        RxUtils.disposeSilently(favoriteChannelDisposable);
        RxUtils.disposeSilently(isFavoriteDisposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleanup mirrors onCreateView. Plugin and callback are removed by callbackId, the pending
        // spinner runnable is dropped so it cannot fire on a destroyed view, and the session is
        // released before the manager's onDestroy.
        keepScreenOn(false);
        playbackDetailsManager.unregisterPlugin(playbackPlugin);
        playbackDetailsManager.unregisterCallback(callbackId);

        loadingSpinner.removeCallbacks(mLoadingIndicatorRunnable);
        RxUtils.disposeSilently(broadcastDisposable);

        // Detach the Media session.
        playbackAssistantController.releaseSession();

        playbackDetailsManager.onDestroy();

        navigator.removeContentChangeListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When another screen is over the stream, returning false lets the key go elsewhere.
        // ACTION_MULTIPLE and other actions fall to the base class.
        if (!navigator.isStreamDisplayedOnTop()) {
            return false;
        }

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                return onKeyDown(event);
            case KeyEvent.ACTION_UP:
                return onKeyUp(event);
            case KeyEvent.ACTION_MULTIPLE:
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // The player type is read once, before any channel start below can change it.
        final PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_TV:
                // In case the activity is in background,
                // make sure the playback does not start before the activity goes into foreground.
                if (!activity.isInForeGround() && getView() != null) {
                    getView().post(() -> {
                        Log.d(TAG, "TV button pressed. Hide content overlay. Show playback.");
                        navigator.hideContentOverlay();
                        navigator.clearAllDialogs();
                    });
                    return true;
                }

                // The content fragment is captured before the dialogs are cleared, because it
                // decides below whether the overlay fades out.
                BaseFragment contentFragment = navigator.getContentFragment();
                boolean isMiniEpg = false;
                // Close all the dialogs
                navigator.clearAllDialogs();

                // With no overlay and a live or live-replay player, the key either restarts live
                // on the current channel with Forced mode, or opens the EPG if live is already
                // playing. Both paths return, so tuneToLastChannel below is skipped.
                if (!navigator.isContentOverlayDisplayed()) {
                    if (playerType == PlayerType.LIVE_PLAYER || playerType == PlayerType.LIVE_REPLAY_PLAYER) {
                        // Live or Replay
                        if (!playbackDetailsManager.isLiveChannelPlaying(playbackDetailsManager.getChannelId())) {
                            Log.d(TAG, "TV button pressed. Show start live playback for current channel.");
                            playbackDetailsManager.startChannel(
                                    PlaybackEventAction.BTN_TV,
                                    playbackDetailsManager.getChannelId(),
                                    playbackDetailsManager.isFavorite(),
                                    RestartMode.Forced);
                            return true;
                        } else {
                            Log.d(TAG, "TV button pressed. Show start live playback for current channel.");
                            navigator.showEpgForPlayback();
                            return true;
                        }
                    }
                } else {
                    // With an overlay shown, live is restarted when it is not already playing, but
                    // the code does not return, so the overlay is still hidden below.
                    if (contentFragment != null) {
                        isMiniEpg = contentFragment.equalsByTransactionTag(MiniEpgFragment.class);

                        // Live or Replay
                        if (playerType == PlayerType.LIVE_PLAYER || playerType == PlayerType.LIVE_REPLAY_PLAYER) {
                            if (!playbackDetailsManager.isLiveChannelPlaying(playbackDetailsManager.getChannelId())) {
                                Log.d(TAG, "TV button pressed. Show start live playback for current channel.");
                                playbackDetailsManager.startChannel(
                                        PlaybackEventAction.BTN_TV,
                                        playbackDetailsManager.getChannelId(),
                                        playbackDetailsManager.isFavorite(),
                                        RestartMode.Forced);
                            }
                        }
                    }
                }

                // Reached with no overlay only for non-live player types. With an overlay, it is
                // reached only when the type is not live or live-replay. Example: a VOD behind the
                // EPG overlay retunes the last channel; a live channel behind it does not.
                if (!navigator.isContentOverlayDisplayed() || (playerType != PlayerType.LIVE_PLAYER && playerType != PlayerType.LIVE_REPLAY_PLAYER)) {
                    Log.d(TAG, "TV button pressed. Tune to last played channel.");
                    playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.BTN_TV);
                }

                // A mini EPG fades out; any other overlay is hidden at once, and dialogs are
                // cleared again.
                if (isMiniEpg) {
                    navigator.hideContentOverlayWithFadeOut();
                } else {
                    navigator.hideContentOverlay();
                    navigator.clearAllDialogs();
                }


                return true;
            case KeyEvent.KEYCODE_PROG_RED:
                // The detail page is resolved from the started playback. A DummyBroadcast has no
                // data. A restricted item asks for unblocking first. Broadcast data wins over VOD
                // data, and an episode opens its series page with the episode.
                ContentItem contentItem = PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get());
                if (contentItem instanceof DummyBroadcast) {
                    // There is no data available yet. We have a DummyBroadcast -> cannot open detail page
                    Log.d(TAG, "No data available. We have a DummyBroadcast -> cannot open detail page.");
                    return true;
                }
                if (parentalControlManager.isRestricted(contentItem, true)) {
                    navigator.showParentalControlUnblockDialog();
                    return true;
                }

                Broadcast playerBroadcastData = playbackDetailsManager.getPlayerBroadcastData();
                if (playerBroadcastData != null) {
                    //Open broadcastinfo page
                    navigator.showBroadcastDetails(playerBroadcastData);
                    return true;
                }

                VodItem vodItem = playbackDetailsManager.getVodPlayerData();
                if (vodItem != null) {
                    if (vodItem.isEpisode()) {
                        //Open series vodinfo page
                        navigator.showVodSeriesDetails(vodItem.getSeriesId(), vodItem);
                        return true;
                    }

                    // Open movie vodinfo page
                    navigator.showVodMovieDetails(vodItem);
                    return true;
                }

                // Consumed even when no details page could be opened, so the key never reaches the
                // base class.
                Log.d(TAG, "Could not get the player info data.");
                return true;
            case KeyEvent.KEYCODE_PROG_GREEN:
                // Green opens the options only with at least two audio tracks, and yellow needs at
                // least one subtitle track. Both consume the key even when nothing opens.
                if (playbackDetailsManager.getAvailableAudioTracks(2).size() >= 2) {
                    openPlayerOptionDialog(PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get()));
                }
                return true;
            case KeyEvent.KEYCODE_PROG_YELLOW:
                if (playbackDetailsManager.getAvailableSubtitlesTracks(1).size() >= 1) {
                    openPlayerOptionDialog(PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get()));
                }
                return true;
            case KeyEvent.KEYCODE_GUIDE:
            case KeyEvent.KEYCODE_TV_CONTENTS_MENU:
                // Consumed, or the activity hands the key on and the guide is toggled twice.
                navigator.showEpgFromGuideButton();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Returning false when the navigator cannot handle media keys passes the key on;
                // otherwise it is consumed whether or not pausing is allowed.
                if (!navigator.canHandleMediaKeys()) {
                    return false;
                }
                handlePlayPauseButton();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Without an overlay, the jump indicator's result decides whether the key is
                // consumed; with an overlay the key goes to the base class.
                if (!navigator.isContentOverlayDisplayed()) {
                    return jumpIndicatorView.onKeyUp(event.getKeyCode(), event);
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                // Order of handling: a player fragment in the overlay takes the key up, then the
                // jump indicator, and only then is the player UI shown if media keys can be
                // handled.
                if (navigator.isContentOverlayDisplayed() && (navigator.getContentFragment() instanceof BasePlayerFragment)) {
                    return ((BasePlayerFragment) navigator.getContentFragment()).consumeMediaKeyUpEvent(event);
                }

                // Try to handle the jump if nothing is on top.
                if (jumpIndicatorView.onKeyUp(event.getKeyCode(), event)) {
                    return true;
                }

                if (!navigator.canHandleMediaKeys()) {
                    return false;
                }

                navigator.showPlayerUI();
                return true;
            case KeyEvent.KEYCODE_TV_RADIO_SERVICE:
                // The dialog check runs before clearAllDialogs, so the radio player UI is shown
                // only when a dialog was open at key time.
                goToLastRadioChannel(navigator.getDialogFragment() != null);
                navigator.clearAllDialogs();
                // The station is tuned once its lookup answers: the hide must not retune the last channel.
                navigator.hideContentOverlay(true);
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_PROG_BLUE:
                // Checks run in order: parental restriction, the unsubscribed error (which opens
                // the subscribe dialog), an app channel (opened with the tracking banner or null),
                // then the player UI. With an overlay and none of these, the key falls through to
                // the base class.
                ContentItem playedContentItem = PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get());
                if (parentalControlManager.isRestricted(playedContentItem, true)) {
                    navigator.showParentalControlUnblockDialog();
                    return true;
                }

                if (needToShowSubscribeDialog()) {
                    navigator.showChannelSubscribeDialog(playbackDetailsManager.getChannelData());
                    return true;
                }

                if (playbackDetailsManager.isAppChannelPlaying()) {
                    AppTracking appTracking = TrackingUtils.getAppTracking();
                    navigator.openApp(playbackDetailsManager.getChannelId(), appTracking != null ? appTracking.getBanner() : null);
                    return true;
                }

                if (!navigator.isContentOverlayDisplayed()) {
                    navigator.showPlayerUI();
                    return true;
                }
        }
        // Keys that broke out of the switch, or were not handled, go to the base class.
        return super.onKeyUp(event);
    }

    /**
     * True only when channel data exists, no app channel is playing, and the error view shows the
     * unsubscribed text set on ChannelNotEntitled. The stream must also be on top and purchases
     * enabled.
     */
    private boolean needToShowSubscribeDialog() {

        return playbackDetailsManager.getChannelData() != null
                && !playbackDetailsManager.isAppChannelPlaying()
                && playerErrorView.isErrorMessageDisplayed(translator.get("UNSUBSCRIBED_PLAYER_INFO_TEXT"))
                && navigator.isStreamDisplayedOnTop()
                && !FeatureUtils.Companion.isPurchaseDisabled();
    }

    /**
     * A restricted item gets the unblock dialog instead of the options, matching the other key
     * paths.
     */
    private void openPlayerOptionDialog(ContentItem contentItem) {
        if (parentalControlManager.isRestricted(contentItem, true)) {
            navigator.showParentalControlUnblockDialog();
            return;
        }
        navigator.showPlayerOptionsDialog();
    }

    private void handlePlayPauseButton() {
        // Keys on content that cannot be paused are consumed without effect.
        if (playbackDetailsManager.canPause()) {
            playPausePlayback();
        }
    }

    private void playPausePlayback() {
        // The player UI is shown after resumePause so the user sees the result of the key.
        playbackDetailsManager.resumePause();
        navigator.showPlayerUI();
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        int keyCode = event.getKeyCode();

        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                // With an overlay, the key also reaches the base class after the player fragment
                // has seen it, because of the break.
                if (navigator.isContentOverlayDisplayed()) {
                    if (navigator.getContentFragment() instanceof BasePlayerFragment) {
                        ((BasePlayerFragment) navigator.getContentFragment()).consumeMediaKeyDownEvent(event);
                    }
                    break;
                }

                if (playbackDetailsManager.isJumpAllowed()) {
                    jumpIndicatorView.onKeyDown(keyCode, event);
                    return true;
                }

                if (playbackDetailsManager.isLive()) {
                    navigator.showEpgForPlayback();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Only without an overlay: a jump wins when allowed, otherwise live or replay
                // opens the EPG; anything else goes to the base class.
                if (!navigator.isContentOverlayDisplayed()
                        && playbackDetailsManager.isJumpAllowed()) {
                    jumpIndicatorView.onKeyDown(keyCode, event);
                    return true;
                }

                if (!navigator.isContentOverlayDisplayed()
                        && playbackDetailsManager.isLiveOrReplay()) {
                    navigator.showEpgForPlayback();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The error view sees the key down. Returning false without calling the base class
                // leaves the key unconsumed, so the matching key up still runs through onKeyUp.
                playerErrorView.handleKeyDown(event);
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Without an overlay, up and down open the mini EPG in that direction for live or
                // replay and hide the lock view; other content shows the player UI.
                if (!navigator.isContentOverlayDisplayed()) {
                    if (playbackDetailsManager.isLiveOrReplay()) {
                        navigator.showMiniEpg(MiniEpgFragment.ChannelSwitchDirection.UP);
                        lockView.hide();
                        return true;
                    } else {
                        navigator.showPlayerUI();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!navigator.isContentOverlayDisplayed()) {
                    if (playbackDetailsManager.isLiveOrReplay()) {
                        navigator.showMiniEpg(MiniEpgFragment.ChannelSwitchDirection.DOWN);
                        lockView.hide();
                        return true;
                    } else {
                        navigator.showPlayerUI();
                        return true;
                    }
                }
                break;

            // A hidden mini EPG gets the channel keys in the activity's onKeyDown, where it zaps.
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                // Opening the mini EPG is skipped when it is already the content fragment, so the
                // key goes to the base class.
                if (navigator.isStreamDisplayedOnTop() && playbackDetailsManager.isLiveOrReplay()
                        && !(navigator.getContentFragment() instanceof MiniEpgFragment)) {
                    navigator.showMiniEpg(MiniEpgFragment.ChannelSwitchDirection.DOWN);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_CHANNEL_UP:
                if (navigator.isStreamDisplayedOnTop() && playbackDetailsManager.isLiveOrReplay()
                        && !(navigator.getContentFragment() instanceof MiniEpgFragment)) {
                    navigator.showMiniEpg(MiniEpgFragment.ChannelSwitchDirection.UP);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_RECORD:
                // Recording applies only to live playback; the live player data is passed with a
                // null second argument.
                if (navigator.isStreamDisplayedOnTop() && playbackDetailsManager.isLivePlaybackType()) {
                    recordingActionHelper.handleRecKeyAction(playbackDetailsManager.getLivePlayerData(), null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_F1:
                // F1 removes the current channel from favorites and F2 adds it, both only for live
                // or replay with the stream on top.
                if (navigator.isStreamDisplayedOnTop() && playbackDetailsManager.isLiveOrReplay()) {
                    handleFavoriteMinusForChannel();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_F2:
                if (navigator.isStreamDisplayedOnTop() && playbackDetailsManager.isLiveOrReplay()) {
                    handleFavoritePlusForChannel();
                    return true;
                }
                break;
        }
        return super.onKeyDown(event);
    }

    /**
     * The favorite lookup runs on the io scheduler and its result on the main thread. An existing
     * favorite gets an "already added" notice, otherwise addToFavorites runs. A null channel is
     * only logged.
     */
    private void handleFavoritePlusForChannel() {
        TvChannel currentChannel = playbackDetailsManager.getChannelData();
        if (currentChannel != null) {
            Components.get(TvHandler.class).isFavoriteChannel(currentChannel.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored so onStop can dispose it; the minus handler writes the same
                            // field.
                            isFavoriteDisposable = d;
                        }

                        @Override
                        public void onSuccess(Boolean isFavorite) {
                            if (isFavorite) {
                                showNotification("NOTIFICATION_CURRENT_CHANNEL_ALREADY_ADDED_TO_FAVORITES", currentChannel.getName());
                            } else {
                                addToFavorites(currentChannel);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            showNotification("NOTIFICATION_FAILED_TO_ADD_CURRENT_CHANNEL", currentChannel.getName());
                        }
                    });
        } else {
            Log.e(TAG, "Currently running channel is null!");
        }
    }

    /**
     * Completion and failure each end in a notification naming the channel; the subscription goes
     * to favoriteChannelDisposable.
     */
    private void addToFavorites(TvChannel channel) {
        Components.get(TvHandler.class).addFavoriteChannel(channel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        favoriteChannelDisposable = disposable;
                    }

                    @Override
                    public void onComplete() {
                        showNotification("NOTIFICATION_CURRENT_CHANNEL_ADDED_TO_FAVORITES", channel.getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        showNotification("NOTIFICATION_FAILED_TO_ADD_CURRENT_CHANNEL", channel.getName());
                    }
                });
    }

    /**
     * Mirror of the plus handler: removal runs only when the channel is a favorite, otherwise an
     * "already removed" notice is shown.
     */
    private void handleFavoriteMinusForChannel() {
        TvChannel currentChannel = playbackDetailsManager.getChannelData();

        if (currentChannel != null) {
            Components.get(TvHandler.class).isFavoriteChannel(currentChannel.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            isFavoriteDisposable = d;
                        }

                        @Override
                        public void onSuccess(Boolean isFavorite) {
                            if (isFavorite) {
                                removeFromFavorites(currentChannel);
                            } else {
                                showNotification("NOTIFICATION_CURRENT_CHANNEL_ALREADY_REMOVED_FROM_FAVORITES", currentChannel.getName());
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            showNotification("NOTIFICATION_FAILED_TO_REMOVE_CURRENT_CHANNEL", currentChannel.getName());
                        }
                    });
        } else {
            Log.e(TAG, "Currently running channel is null!");
        }
    }

    /**
     * Same shape as addToFavorites, with removal notices.
     */
    private void removeFromFavorites(TvChannel channel) {
        Components.get(TvHandler.class).removeFavoriteChannel(channel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        favoriteChannelDisposable = disposable;
                    }

                    @Override
                    public void onComplete() {
                        showNotification("NOTIFICATION_CURRENT_CHANNEL_REMOVED_FROM_FAVORITES", channel.getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        showNotification("NOTIFICATION_FAILED_TO_REMOVE_CURRENT_CHANNEL", channel.getName());
                    }
                });
    }

    /**
     * The translation's %CHANNEL_NAME% placeholder is filled with the channel name; for a channel
     * named "News" and the text "%CHANNEL_NAME% added", the title becomes "News added".
     */
    private void showNotification(String translationKey, String currentChannelName) {
        navigator.showNotification(new Notification.Builder()
                .title(translator.get(translationKey).replace("%CHANNEL_NAME%", currentChannelName))
                .build());
    }

    @Override
    public boolean onBackPressed() {
        return backKeyHandler.goBackFromPlayer();
    }

    @Override
    public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
        if (command instanceof PauseCommand) {
            hideLoadingIndicator();
        }

        if (PlaybackState.Started == details.getState()) {
            // the screen should be kept awake while we are playing
            keepScreenOn(true);
        } else if (isPlaybackNotRunning()) {
            keepScreenOn(false);
        }

        if (details.getState() == PlaybackState.Started) {
            // Remove error message.
            playerErrorView.post(() -> playerErrorView.hideError());
        }

        if (command instanceof StartCommand) {
            hideLoadingIndicator();
        }
    }

    @Override
    public void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason reason, Throwable throwable) {
        Log.d(TAG, "onCommandFailure(cmd[" + command + "],"
                + "details[" + details + "],"
                + "reason[" + reason + "],"
                + "throwable[" + throwable + "]");

        if (command instanceof StartCommand) {
            Log.d(TAG, "Command is startCommand.");

            final Error error = getPlayerErrorFromThrowable(throwable);
            Log.d(TAG, "Error is: " + error);
            if (FailureReason.Cancelled == reason) {
                Log.w(TAG, "onCommandFailure with reason Cancelled. Ignore failure.");
                return;
            }
            Log.d(TAG, "calling onStartCommandFailed");
            onStartCommandFailed((StartCommand) command, error);
        }
    }

    @Override
    public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable throwable) {
        Log.v(TAG, "onPlaybackEvent(event[" + event + "]) ; Details:" + details);

        switch (event) {
            // A new start hides the app channel view unless the start is in the App domain, then
            // hides the lock and the previous error. It also schedules the delayed spinner.
            case StartInitiated:
                if (!PlaybackDomain.App.equals(details.getDomain())) {
                    Log.d(TAG, "hide app channel view." + details.getDomain());
                    hideAppChannelView();
                }

                lockView.hide();

                // Show loading indicator
                showLoadingIndicator();
                // Remove error message.
                playerErrorView.post(() -> playerErrorView.hideError());

                jumpIndicatorView.displayLiveNotification(true);

                break;
            // Hides the spinner and error and shows the age rating notice, both for a fresh start
            // and for a track change.
            case PlaybackStarted:
            case TracksChanged:
                // Hide loading indicator
                hideLoadingIndicator();
                // Show the age rating notification overlay.
                showAgeRatingNotification();
                // Remove error message.
                playerErrorView.post(() -> playerErrorView.hideError());
                break;
            // The binge watching fragment is closed on the UI thread before the state manager
            // handles the end of content.
            case EndReached:
                activity.runOnUiThread(() -> navigator.closeBingeWatchingFragment());
                playerStateManager.handleEndReachedAction();
                break;
            case PlaybackFailed:
            case BackendSessionInvalid:
                showErrorMessage(getPlayerErrorFromThrowable(throwable));
                hideLoadingIndicator();
                break;
            // Builds a DISCONNECTED PlaybackException so the shown error carries that reason's
            // code and translated message.
            case PlaybackDisconnected:
                showErrorMessage(getPlayerErrorFromThrowable(new PlaybackException(PlaybackException.Reason.DISCONNECTED)));
                break;
            case AppChannelStarted:
                showAppChannelView();
                break;

            // Both branches replace any error with a player error. With purchases disabled it says
            // a subscription is required. Otherwise it shows the unsubscribed text, which
            // needToShowSubscribeDialog later matches to offer subscribing.
            case ChannelNotEntitled:
                if (!PlaybackDomain.App.equals(details.getDomain())) {
                    Log.d(TAG, "hide app channel view." + details.getDomain());
                    hideAppChannelView();
                }

                if (FeatureUtils.Companion.isPurchaseDisabled()) {
                    playerErrorView.post(() -> {
                        playerErrorView.hideError();
                        playerErrorView.showError(new Error.Builder(ErrorType.PLAYER)
                                .customMessage(translator.get("SCREEN_DETAIL_ALERT_SUBSCRIPTION_REQUIRED_BODY"))
                                .build());
                        hideLoadingIndicator();
                        //the screen should be not be kept awake while unsuccessful play attempt
                        keepScreenOn(false);
                    });
                } else {
                    playerErrorView.post(() -> {
                        playerErrorView.hideError();
                        playerErrorView.showError(new Error.Builder(ErrorType.PLAYER)
                                .customMessage(translator.get("UNSUBSCRIBED_PLAYER_INFO_TEXT"))
                                .build());
                        hideLoadingIndicator();
                        //the screen should be not be kept awake while unsuccessful play attempt
                        keepScreenOn(false);
                    });
                }
                break;

            // Replaces any shown error with the entitlement failure text, hides the spinner and
            // releases the screen.
            case ChannelEntitlementFailed:
                playerErrorView.post(() -> {
                    playerErrorView.hideError();
                    Error error = new Error.Builder(ErrorType.PLAYER)
                            .customMessage(translator.get("ERR_PLAYER_CHANNEL_ENTITLEMENT_FAILED"))
                            .build();
                    playerErrorView.showError(error);
                    hideLoadingIndicator();
                    //the screen should be not be kept awake while unsuccessful play attempt
                    keepScreenOn(false);
                });
                break;
            case PlaybackBuffering:
                // Buffering shows the spinner only for started playback; while a start is pending,
                // StartInitiated has already scheduled it.
                if (playbackDetailsManager.getExclusiveDetails().getState() == PlaybackState.Started) {
                    showLoadingIndicator(); // buffering
                }
                break;
        }
    }

    /**
     * The screen flag is released at once, even without a view. Showing the error is posted, and
     * is skipped if a StartCommand is starting by then or the view is gone, so a newer start does
     * not get an old error.
     */
    void showErrorMessage(Error error) {

        if (getView() != null) {
            getView().post(() -> {
                if (!playbackDetailsManager.isCommandStarting(StartCommand.class) && getView() != null) {
                    hideLoadingIndicator();
                    playerErrorView.showError(error);
                    // For the listed reason codes, the error is added to the tracking bundle and
                    // sent as a broadcast through the app from ConfigHandler; a null bundle sends
                    // nothing.
                    if (shouldSendErrorToYoubora(error)) {
                        Bundle trackinData = playbackDetailsManager.getTrackingBundle();
                        if (trackinData != null) {
                            trackinData.putSerializable("tv.3ss.extra.ERROR", error);

                            Intent errorIntent = new Intent("tv.3ss.action.TRIGGER_ERROR");
                            errorIntent.putExtras(trackinData);

                            Log.d(TAG, "Sending error broadcast for code:" + error.getErrorCode());
                            ConfigHandler configHandler = Components.get(ConfigHandler.class);
                            configHandler.getApp().sendBroadcast(errorIntent);
                        }
                    }
                }
            });
        }

        keepScreenOn(false);
    }

    /**
     * Case-insensitive match of the error code against thirteen reasons; DISCONNECTED is not among
     * them. A null code matches none, since equalsIgnoreCase returns false for null.
     */
    private boolean shouldSendErrorToYoubora(Error error) {
        String errorCode = error.getErrorCode();
        return PlaybackException.Reason.UNKNOWN.getCode().equalsIgnoreCase(errorCode)
                || PlaybackException.Reason.TIMEOUT.getCode().equalsIgnoreCase(errorCode)
                || PlaybackException.Reason.SESSION_OPEN_FAILED.getCode().equalsIgnoreCase(errorCode)
                || PlaybackException.Reason.SESSION_OPEN_TIMEOUT.getCode().equalsIgnoreCase(errorCode)
                || PlaybackException.Reason.CONTENT_NOT_ALLOWED.getCode().equalsIgnoreCase(errorCode)
                || PlaybackException.Reason.BAD_REQUEST.getCode().equalsIgnoreCase(errorCode)
                || PlaybackException.Reason.CONCURRENT_STREAM_LIMIT_REACHED.getCode().equalsIgnoreCase(errorCode)
                || PlaybackException.Reason.USER_LOCATIONS_LIMITATION.getCode().equalsIgnoreCase(errorCode)
                || PlaybackException.Reason.NO_RIGHTS.getCode().equalsIgnoreCase(errorCode)
                || PlaybackException.Reason.DEVICE_MANAGMENT_ISSUE.getCode().equalsIgnoreCase(errorCode)
                || PlaybackException.Reason.GEOBLOCKING.getCode().equalsIgnoreCase(errorCode)
                || PlaybackException.Reason.GENERIC_CDN.getCode().equalsIgnoreCase(errorCode)
                || PlaybackException.Reason.NO_RIGHT_ENTITLEMENT.getCode().equalsIgnoreCase(errorCode);
    }

    /**
     * Only start commands outside the App domain are checked. Throwing with FailureReason.Invalid
     * stops the command while the activity is not in the foreground.
     */
    private final PlaybackPlugin playbackPlugin = new PlaybackPlugin() {
        @Override
        public void onBeforeResolve(PlaybackCommand command, PlaybackEntireState entireState) throws PlaybackPluginException {
            if (command instanceof StartCommand && command.getDomain() != PlaybackDomain.App) {
                if (!activity.isInForeGround()) {
                    throw new PlaybackPluginException("Cannot start playback while the activity is in background.", FailureReason.Invalid);
                }
            }
        }
    };

    /**
     * A command with a fallback shows nothing here, leaving the outcome to that fallback.
     */
    private void onStartCommandFailed(StartCommand command, Error error) {
        Log.d(TAG, "onStartCommandFailed() called with: cmd = [" + command + "], error = [" + error + "]");

        if (!command.hasFallback()) {
            Log.d(TAG, "Command doesnt have fallback " + command);
            showErrorMessage(error);
        }
    }

    /**
     * Always a PLAYER error. A BackendException is attached, and a PlaybackException adds its
     * code, translation key and translated message. Any other throwable, or null, yields a bare
     * PLAYER error.
     */
    public Error getPlayerErrorFromThrowable(Throwable throwable) {
        Error.Builder builder = new Error.Builder(ErrorType.PLAYER);
        if (throwable instanceof BackendException) {
            builder.backendException((BackendException) throwable);
        }

        if (throwable instanceof PlaybackException) {
            PlaybackException playbackException = ((PlaybackException) throwable);
            builder.customCode(playbackException.getErrorCode());
            builder.translationKey(playbackException.getTranslationKey());
            builder.customMessage(translator.get(playbackException.getTranslationKey()));
        }
        return builder.build();
    }

    /* SPINNER */
    private void showLoadingIndicator() {
        loadingSpinner.postDelayed(mLoadingIndicatorRunnable,
                TimeUnit.SECONDS.toMillis(appSettings.getSpinnerDelay()));
    }

    /**
     * removeCallbacks drops every pending post of the shared runnable. INVISIBLE keeps the
     * spinner's layout space.
     */
    public void hideLoadingIndicator() {
        loadingSpinner.removeCallbacks(mLoadingIndicatorRunnable);
        loadingSpinner.post(() -> loadingSpinner.setVisibility(View.INVISIBLE));
    }

    /**
     * One shared instance, so removeCallbacks can find every delayed post of it by identity.
     */
    Runnable mLoadingIndicatorRunnable = new Runnable() {
        @Override
        public void run() {
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    };

    public void setLoadingIndicatorColor(boolean onPlayerUi) {
        // SRC_IN tints the indeterminate drawable with the color chosen for drawing over the
        // player UI or over bare video.
        int color = onPlayerUi ? R.color.loading_spinner_color_on_player_ui : R.color.loading_spinner_color_on_player;

        loadingSpinner.getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(color, null), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Events before startup finishes are ignored. Connectivity loss does nothing here; only
     * restoration acts.
     */
    private final ConnectivityStateChangeReceiver.OnStateChangedListener onStateChangedListener = new ConnectivityStateChangeReceiver.OnStateChangedListener() {
        @Override
        public void onStateChanged(boolean available) {
            Log.d(TAG, "onStateChanged() called with: available = [" + available + "]");

            if (!startupFlow.isStartupFinished()) {
                return;
            }

            // If the app is in offline mode when the network returns, a non-cancelable dialog with
            // priority 1000 shows. Its OK button restarts the application.
            if (available && Components.get(FeatureControl.class).isOffline()) {
                Log.d(TAG, "Internet is back. Force restart app.");
                navigator.showDialog(new AlertDialog.Builder()
                        .title(translator.get("SCREEN_ALERT_CONNECTION_RESTORED_HEADER"))
                        .description(translator.get("SCREEN_ALERT_CONNECTION_RESTORED_BODY"))
                        .priority(1000)
                        .cancelable(false)
                        .addButton(0,
                                translator.get("OK_BUTTON"),
                                view -> SystemUtils.restartApplication(getActivity())).build());
            } else if (available) {
                Log.d(TAG, "Re-tune to the last command.");
                // A negative result from reTryLastTuned means there is no last command to repeat,
                // so the last channel is tuned instead.
                if (playbackDetailsManager.reTryLastTuned() < 0) {
                    Log.d(TAG, "No last tuned command, tune to last channel.");
                    playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.INTERNET, true, false);
                }
            }
        }
    };

    /**
     * Ignored until startup finishes, and only a connect acts. It clears the error, schedules the
     * spinner and retunes the last channel.
     */
    private final ConnectivityStateChangeReceiver.OnStateChangedListener hdmiStateListener = new ConnectivityStateChangeReceiver.OnStateChangedListener() {
        @Override
        public void onStateChanged(boolean connected) {
            Log.d(TAG, "HDMI connection state changed to " + (connected ? "connected." : "disconnected."));
            if (!startupFlow.isStartupFinished()) {
                Log.d(TAG, "Startup is not finished, ignoring event");
                return;
            }

            // Force clear the hdmi alert and tune to the last channel.
            if (connected) {
                playerErrorView.hideError();
                showLoadingIndicator();
                playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.HDMI, true, false);
            }
        }
    };

    /**
     * Guests get the login dialog instead of playback. Its callback stores the channel id in the
     * bucket under KEY_SUBSCRIPTION_CHANNEL_ID and starts the first-time login flow.
     */
    public void goToChannel(PlaybackEventAction eventAction, String channelId) {
        Log.d(TAG, "go to channel: " + channelId);
        if (accountHandler.isGuest()) {
            navigator.showLoginDialog(() -> {
                bucketManager.addItemToBucket("KEY_SUBSCRIPTION_CHANNEL_ID", channelId);
                navigator.startFirstTimeLoginFlow();
            });
            return;
        }
        // The lock view is hidden before the start; the channel starts with both flags false.
        lockView.hide();
        playbackDetailsManager.startChannel(eventAction, channelId, false, false);
    }

    /**
     * The previous lookup is disposed first, so only the latest radio key acts; every emitted
     * channel is then handled in onNext.
     */
    public void goToLastRadioChannel(boolean displayPlayerUI) {
        RxUtils.disposeSilently(lastPlayerRadioChannelDisposable);
        Components.get(TvHandler.class).getLastPlayedRadioChannel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TvChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        lastPlayerRadioChannelDisposable = d;
                    }

                    @Override
                    public void onNext(TvChannel tvChannel) {
                        Log.d(TAG, "Last tuned radio channel: " + tvChannel.getId());
                        // If the radio channel already plays, no retune happens. An open mini EPG
                        // toggles the overlay, the player UI on top opens the EPG, and otherwise
                        // the player UI appears.
                        if (playbackDetailsManager.isChannelPlaying(tvChannel.getId())) {
                            if (navigator.getContentFragment() instanceof MiniEpgFragment) {
                                // If miniguide is open it should be hidden in case of last radio is the same as current radio channel.
                                // If miniguide is not open, then showing should be enabled on hiding.
                                if (navigator.isContentOverlayDisplayed()) {
                                    navigator.hideContentOverlay();
                                } else {
                                    navigator.showContentOverlay();
                                }
                            } else if (navigator.isPlayerUIOnTop()) {
                                navigator.showEpgForPlayback();
                            } else {
                                navigator.showPlayerUI();
                            }
                        } else {
                            // Tuning goes through goToChannel, so a guest sees the login dialog,
                            // and the radio player UI is shown only when requested.
                            goToChannel(PlaybackEventAction.BTN_RADIO, tvChannel.getId());
                            if (displayPlayerUI) {
                                navigator.showRadioPlayer(tvChannel.getId(), tvChannel.isFavorite());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Error occurred while calling goToLastRadioChannel", e);
                        // Lookup failures reach the error view as a PLAYER error carrying the
                        // exception's message.
                        PlayerFragment.this.showErrorMessage(new Error.Builder(ErrorType.PLAYER)
                                .customMessage(e.getMessage())
                                .build());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onBackStackChanged(BaseFragment fragment) {
        if (fragment instanceof ContentPlayerFragment
                || fragment instanceof MovieBingeWatchingFragment
                || fragment instanceof EpisodeBingeWatchingFragment) {
            playbackDetailsManager.cancelSwitchToLive(true);
        } else {
            keepScreenOn(false);
            handlePlayback(fragment);
        }
    }

    @Override
    public void onContentShown(BaseFragment contentFragment) {
        if (contentFragment instanceof ContentPlayerFragment) {
            playbackDetailsManager.cancelSwitchToLive(true);
        } else {
            handlePlayback(contentFragment);
        }
    }

    @Override
    public void onContentHide(BaseFragment fragment, boolean openPlayerUI) {
        playbackDetailsManager.cancelSwitchToLive(true);
        if (!(fragment instanceof ContentPlayerFragment) && !navigator.isContentOverlayDisplayed()
                && isPlaybackPaused()) {
            navigator.showPlayerUI();
        }

        if (!isPlaybackNotRunning()) {
            keepScreenOn(true);
        } else if (isNoPlayback()
                && playbackDetailsManager.isLiveOrUnknown()
                && !openPlayerUI) {
            playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.UNDEFINED);
        }
    }

    @Override
    public void onContentHide(boolean openPlayerUI) {
        onContentHide(this, openPlayerUI);
    }

    /**
     * A mini EPG leaves playback alone. Live or unknown playback stops and clears the stored audio
     * and subtitle languages. Other content schedules a switch to live, which the cancel calls
     * above undo.
     */
    private void handlePlayback(BaseFragment fragment) {
        if (fragment instanceof MiniEpgFragment) {
            return;
        }

        if (playbackDetailsManager.isLiveOrUnknown()) {
            Settings.playerAudioLanguage.put(getActivity(), null);
            Settings.playerSubtitlesLanguage.put(getActivity(), null);
            playbackDetailsManager.stop();
        } else {
            playbackDetailsManager.scheduleSwitchToLive();
        }
    }

    /**
     * Player types not listed show no notice. Live types fetch full broadcast details by program
     * id, falling back to the current broadcast data if the fetch fails.
     */
    private void showAgeRatingNotification() {
        switch (playbackDetailsManager.getPlayerType()) {
            case VOD_PLAYER:
                activity.runOnUiThread(() -> navigator.showParentalNotification(playbackDetailsManager.getVodPlayerData()));
                break;
            case TRAILER_PLAYER:
                activity.runOnUiThread(() -> navigator.showParentalNotification(playbackDetailsManager.getTrailerPlayerData()));
                break;
            case LIVE_PLAYER:
            case LIVE_REPLAY_PLAYER:
                // Disposing the earlier lookup keeps a slow answer for the previous broadcast from
                // showing after a newer one.
                RxUtils.disposeSilently(broadcastDisposable);

                Broadcast broadcast = playbackDetailsManager.getPlayerBroadcastData();
                if (broadcast != null) {
                    broadcastDisposable = tvHandler.getBroadcastDetails(broadcast.getProgramId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(completeBroadcast ->
                                            activity.runOnUiThread(() -> navigator.showParentalNotification(completeBroadcast)),
                                    throwable -> {
                                        Log.e(TAG, "Failed to retrieve details for Broadcast id[" + broadcast.getProgramId() + "]", throwable);
                                        activity.runOnUiThread(() -> navigator.showParentalNotification(playbackDetailsManager.getPlayerBroadcastData()));
                                    });
                }
                break;
            case REPLAY_PLAYER:
                activity.runOnUiThread(() -> navigator.showParentalNotification(playbackDetailsManager.getReplayPlayerData()));
                break;
        }
    }

    /**
     * These four states count as nothing playing; isPlaybackNotRunning adds Paused and Frozen.
     */
    private boolean isNoPlayback() {
        return playbackDetailsManager.inPlaybackState(
                PlaybackState.Blanked,
                PlaybackState.Inactive,
                PlaybackState.Stopped,
                PlaybackState.Released);
    }

    private boolean isPlaybackNotRunning() {
        // Example: Paused counts as not running but not as no playback, so onContentHide shows the
        // player UI instead of retuning.
        return isNoPlayback() || playbackDetailsManager.inPlaybackState(PlaybackState.Paused, PlaybackState.Frozen);
    }

    private boolean isPlaybackPaused() {
        return playbackDetailsManager.inPlaybackState(PlaybackState.Paused);
    }

    private void keepScreenOn(boolean keepOn) {
        // the screen should be kept awake while playing
        Log.d(TAG, "Keep screen awake: " + keepOn);
        // runOnUiThread runs at once when already on the UI thread. The flag sits on the TvView,
        // so it holds only while that view is visible.
        activity.runOnUiThread(() -> playerView.setKeepScreenOn(keepOn));
    }

    private void hideAppChannelView() {
        // INVISIBLE keeps the view's layout space.
        appChannelView.setVisibility(View.INVISIBLE);
    }

    private void showAppChannelView() {
        // The error is hidden first so it does not cover the app channel view, which is then
        // filled from the current channel data.
        playerErrorView.hideError();
        appChannelView.setupView(playbackDetailsManager.getChannelData());
        appChannelView.setVisibility(View.VISIBLE);
    }

}
