/*
 * Base for the main TV screen: it ties the app's receivers and connectivity listeners to the
 * activity lifecycle, runs the startup flow, and routes keys, errors, back presses and launch
 * intents through the on-screen layers the navigator exposes. Receivers that must survive while
 * the screen is hidden are registered in onCreate and released in onDestroy; the rest are paired
 * between onStart and onStop. The navigator is created in onCreate before the startup flow is set
 * up, and every later handler reads it. Intents that arrive before startup ends are stored and
 * replayed by onStartupFinished. Subclasses supply the final back action and can widen which keys
 * are force-consumed.
 */
package tv.caldelio.threeready.ui.generic.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.core.util.Consumer;

import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.error.ErrorConfig;
import tv.caldelio.threeready.api.config.model.generic.AppTracking;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.DvbCableConnectivityChecker;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.NetworkChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.TrackingUtils;
import tv.caldelio.threeready.api.gms.GmsCacheProxy;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.log.model.DeviceRegistrationError;
import tv.caldelio.threeready.api.log.model.ErrorHandler;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.LoginError;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.log.model.UILogEvent;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.ConfigService;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.TimeZoneChangedReceiver;
import tv.caldelio.threeready.ui.generic.activity.helper.KeySniffer;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.ChannelSwitchDialog;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.BackKeyHandler;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.notification.Notification;
import tv.caldelio.threeready.ui.generic.player.fragment.PlayerFragment;
import tv.caldelio.threeready.ui.generic.receiver.FlavoredPowerStateReceiver;
import tv.caldelio.threeready.ui.generic.receiver.GlobalKeyReceiver;
import tv.caldelio.threeready.ui.generic.receiver.RemoteNotPairedReceiver;
import tv.caldelio.threeready.ui.generic.utils.ErrorHelper;
import tv.caldelio.threeready.ui.generic.utils.GoogleAssistantVoiceUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.menu.view.SideMenuView;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.startup.types.FlowType;
import tv.caldelio.threeready.ui.update.receiver.SystemUpdateReceiver;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Abstract main activity. It receives key-sequence matches through onMatch and remote-pairing
 * prompts through showPairRemoteNotification. Subclasses must implement handleBack and may
 * override the two shouldKey…ForceConsumed hooks.
 */
public abstract class FlavoredMainActivity extends BaseActivity implements KeySniffer.Callback, RemoteNotPairedReceiver.Listener {
    static final String TAG = LogTag.makeTag(MainActivity.class);

    /**
     * These collaborators are fetched from the component registry when the activity object is
     * constructed, so they must already be registered before the system creates the activity.
     * Navigator is the exception: it is fetched in onCreate, after the application has initialised
     * it with this activity.
     */
    protected final Translator translator = Components.get(Translator.class);
    private final ErrorHelper errorHelper = Components.get(ErrorHelper.class);
    private final DvbCableConnectivityChecker cableConnectivityChecker = Components.get(DvbCableConnectivityChecker.class);
    private final NetworkChangeReceiver networkChangeReceiver = Components.get(NetworkChangeReceiver.class);

    protected final InternetChecker internetChecker = Components.get(InternetChecker.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    private final StartupFlow startupFlow = Components.get(StartupFlow.class);
    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    private final BackKeyHandler backKeyHandler = Components.get(BackKeyHandler.class);
    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);
    protected final TvHandler tvHandler = Components.get(TvHandler.class);
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    //Receivers
    private ConnectivityStateChangeReceiver.OnStateChangedListener cableStateListener = this::showCableConnectedNotification;

    /**
     * Startup gets the first chance to react: while startup is unfinished and the flow reports the
     * change as handled, nothing else runs. Otherwise caching may start and the visible content
     * fragment is told. The listener is added in onStart and removed in onStop, so it only fires
     * while the activity is visible.
     */
    private ConnectivityStateChangeReceiver.OnStateChangedListener networkStateListener = new ConnectivityStateChangeReceiver.OnStateChangedListener() {
        @Override
        public void onStateChanged(boolean connected) {
            Log.d(TAG, "Internet state changed. Available : " + connected);
            if (!startupFlow.isStartupFinished()) {
                if (startupFlow.onInternetStateChange(connected)) {
                    return;
                }
            }

            // Caching is requested only when both conditions hold. For example, connected=true
            // while the app's package is not in the foreground starts no service.
            GmsCacheProxy gmsCacheProxy = Components.get(GmsCacheProxy.class);
            boolean foreground = gmsCacheProxy.isPackageForeground(getApplicationContext().getPackageName());
            if (connected && foreground) {
                // Start the caching as soon as the internet connection is established.
                startService(ConfigService.buildPerformCachingIntent(getApplicationContext()));
            }

            BaseFragment baseFragment = navigator.getContentFragment();
            if (baseFragment != null) {
                if (baseFragment.onInternetStateChange(connected)) {
                    return;
                }
            }
        }
    };

    /**
     * Logs a Standby UI event whose ActiveState detail carries the flag it receives. It is handed
     * to the power state receiver below.
     */
    private final Consumer<Boolean> mScreenStateListener = active -> {
        // Log screen state change.
        Event event = new Event<>(UILogEvent.Standby);
        event.addDetail(UILogEvent.Detail.ActiveState, active);
        Log.event(event);
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays live while the activity is
     * stopped. That is why onStart can ask it whether the device was in standby.
     */
    private final FlavoredPowerStateReceiver powerStateReceiver = new FlavoredPowerStateReceiver(mScreenStateListener);

    /**
     * Registered in onStart and unregistered in onStop; this activity is both its context and its
     * listener.
     */
    private final RemoteNotPairedReceiver remoteNotPairedReceiver = new RemoteNotPairedReceiver();
    /**
     * Registered in onCreate and unregistered in onDestroy, alongside the power state receiver.
     */
    private final SystemUpdateReceiver localSystemUpdateReceiver = new SystemUpdateReceiver();

    // Navigation facade.
    protected Navigator navigator;
    // Detects registered key sequences.
    private final KeySniffer keySniffer = new KeySniffer();

    // Shown if the box is not on a managed network before the startup finished.
    private AlertDialog managedNetworkAlertDialog;

    protected FlavoredMainActivity() {}

    /**
     * Registers the receivers and sets up the navigator and the startup flow.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this
     *                           Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle).
     *                           Note: Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs whether a saved state exists before it is discarded on the next line.
        Log.d(TAG, "onCreate. Recreate : " + (savedInstanceState != null));

        // Skip onCreate with the saved state to avoid fragment restoring.
        super.onCreate(null);

        // Register power state receiver.
        powerStateReceiver.registerReceiver(this);

        // The layout must be inflated before ButterKnife binds, because binding looks views up in
        // it.
        setContentView(R.layout.main_activity);
        ButterKnife.bind(this);

        // Register ota update receiver.
        localSystemUpdateReceiver.registerReceiver(this);

        // Register internet availability callback.
        internetChecker.registerReceiver();

        // Our singletons like Navigator needs the activity context, so they are initialized after the activity is created.
        ((ComponentsInitializer) getApplication()).initNavigator(this);

        // Create the navigation facade
        navigator = Components.get(Navigator.class);

        // Register secret menu activator
        keySniffer.registerSequence(101, this, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);

        // FTI is required when SystemUtils reports it has not been completed on this device.
        boolean ftiRequired = !SystemUtils.isFtiCompleted(getApplicationContext());
        // The saved bundle was dropped when super.onCreate ran, but its presence is still passed
        // here, so the startup flow knows this is a recreation.
        startupFlow.setupFlow(ftiRequired, savedInstanceState != null);
        // The navigator receives the flow only after setupFlow has configured it.
        navigator.setStartupFlow(startupFlow);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The log records whether this intent will be handled now or deferred.
        Log.d(TAG, "onNewIntent. Startup finished : " + startupFlow.isStartupFinished()
                + " Intent : " + intent);
        super.onNewIntent(intent);
        // Storing the intent makes getIntent return it, so onStartupFinished can replay it later
        // and onBackPressed can read its search extras.
        setIntent(intent);

        // Before startup finishes the intent is only stored. For example, a search-result intent
        // arriving during startup is handled once onStartupFinished calls handleIntent.
        if (startupFlow.isStartupFinished()) {
            handleIntent(intent);
        }
    }

    /**
     * Opens the item chosen from global search by mapping its type to a navigator screen. A null
     * type does nothing, and Program, Series and Movie open their detail pages directly.
     */
    private void onGlobalSearchResultSelected(String resultId, ParentalRating parentalRating, GlobalSearchType type) {
        Log.d(TAG, "onGlobalSearchResultSelected . ResultId : " + resultId + ", result type : " + type);

        if (type == null) {
            return;
        }

        switch (type) {
            case Program:
                navigator.showBroadcastDetails(resultId);
                break;

            case Series:
                navigator.showVodSeriesDetails(resultId);
                break;

            case Movie:
                navigator.showVodMovieDetails(resultId);
                break;

            case Channel:
                // The player fragment is captured before the asynchronous lookup and used later in
                // onNext. If it was null at this point, a non-app channel result has no effect.
                PlayerFragment playerFragment = navigator.getPlayerFragment();
                // The channel is looked up on the io scheduler and delivered on the main thread.
                // That lets onNext touch fragments and the navigator directly.
                tvHandler.getChannelById(resultId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TvChannel>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription is kept in the inherited disposable list so its
                                // lifetime is managed with that list.
                                mDisposableList.add(d);
                            }

                            @Override
                            public void onNext(TvChannel tvChannel) {
                                // App channels launch their application instead of tuning the
                                // player. The extra app-info lookup is also added to the
                                // disposable list.
                                if (tvChannel.getType() == ChannelType.APP) {
                                    mDisposableList.add(tvHandler.getAppChannelInfo(tvChannel).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(appInfo -> {
                                                AppTracking appTracking = TrackingUtils.getAppTracking();
                                                // Search tracking for the app's package is passed
                                                // only when tracking config exists; otherwise null
                                                // is passed.
                                                playbackDetailsManager.startApplication(appInfo, appTracking != null ? appTracking.getSearchTracking(appInfo.packageName) : null);
                                            }, throwable -> Log.e(TAG, "Could not get app channel info", throwable)));
                                } else {
                                    if (playerFragment != null) {
                                        // Tunes by the search result id and tags the action as
                                        // SEARCH for playback event logging.
                                        playerFragment.goToChannel(PlaybackEventAction.SEARCH, resultId);
                                        // The channel's start is on its way: the page hides so it shows full screen.
                                        navigator.hideContentOverlay(true);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Lookup failures are only logged; the user sees no notification.
                                Log.e(TAG, "Could not handle tune to channel", e);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                break;
        }
    }

    /**
     * Dispatches on the intent action. Known actions open home, forward voice-assistant view
     * intents, or open a search result. Any other action is treated as a carrier for a key event.
     */
    private void handleIntent(Intent intent) {
        Log.d(TAG, "Handle intent. Intent : " + intent.getAction());
        if (intent == null || intent.getAction() == null) {
            return;
        }

        KeyEvent keyEvent;
        String action = intent.getAction();
        switch (action) {
            case Intent.ACTION_ALL_APPS:
                // Open apps page from the home screen.
                navigator.showHome(HomeFragment.SelectedMenu.APPS, false);
                break;
            case Intent.ACTION_VIEW:
                GoogleAssistantVoiceUtils.handleGAActionViewIntent(intent);
                break;
            case "tv.caldelio.threeready.ui.SEARCH_RESULT":
                // Stores the back-stack size plus one. onBackPressed compares it with the live
                // size to tell when back is pressed on the first page opened from search. For
                // example, a stack of 2 entries stores 3.
                intent.putExtra("EXTRA_SEARCH_RESULT_BACKSTACK_COUNT", (getFragmentManager().getBackStackEntryCount() + 1));
                // The intent is re-set so that later getIntent calls see the added count extra.
                setIntent(intent);
                onGlobalSearchResultSelected(intent.getStringExtra("EXTRA_SEARCH_RESULT_ID"),
                        (ParentalRating) intent.getSerializableExtra("EXTRA_PARENTAL_RATING"),
                        (GlobalSearchType) intent.getSerializableExtra("EXTRA_SEARCH_RESULT_TYPE"));
                break;

            // Intents without a key extra are replayed as a Home key release. For example, an
            // unknown action with no extras behaves like pressing Home, which onKeyUp turns into
            // showing the home screen.
            default:
                try {
                    if (intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
                        keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    } else {
                        keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME);
                    }

                    // A key extra that is present but null is skipped rather than replaced with
                    // Home.
                    if (keyEvent == null) {
                        Log.w(TAG, "Skip intent. No key extra.");
                        return;
                    }

                    // ACTION_MULTIPLE and ACTION_UP go to their handlers. Any other action is
                    // treated as a key down, followed by onKeyLongPress when the event is flagged
                    // as a long press.
                    if (keyEvent.getAction() == KeyEvent.ACTION_MULTIPLE) {
                        onKeyMultiple(keyEvent.getKeyCode(), keyEvent.getRepeatCount(), keyEvent);
                    } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        onKeyUp(keyEvent.getKeyCode(), keyEvent);
                    } else {
                        onKeyDown(keyEvent.getKeyCode(), keyEvent);
                        if (keyEvent.isLongPress()) {
                            onKeyLongPress(keyEvent.getKeyCode(), keyEvent);
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Failed to process key event intent:" + intent, ex);
                }

                break;
        }
    }

    /**
     * Registers the visibility-scoped receivers and listeners that onStop removes, then either
     * resumes startup or reacts to returning from standby.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Register remote pairing receiver.
        remoteNotPairedReceiver.register(this, this);

        // Register cable connectivity listener.
        cableConnectivityChecker.addStateChangedListener(cableStateListener);

        // Start the recording action helper.
        recordingActionHelper.onStart();

        //Register internet connectivity listener.
        internetChecker.addStateChangedListener(networkStateListener);

        // Register network change receiver.
        networkChangeReceiver.registerReceiver(this);

        // Register time zone change receiver.
        TimeZoneChangedReceiver.registerReceiver(this);

        // After startup has finished, a return from standby either restarts the whole application,
        // when the appRestartNeeded setting is true, or runs the StandBy flow. While startup is
        // still running, the flow simply resumes.
        if (startupFlow.isStartupFinished()) {
            if (powerStateReceiver.isInStandBy()) {
                if (Settings.appRestartNeeded.get(this, false)) {
                    Log.d(TAG, "Restart needed.");
                    SystemUtils.restartApplication(this);
                } else {
                    startupFlow.setUpAndStartFlowByType(FlowType.StandBy);
                }
            }
        } else {
            startupFlow.onStart();
        }
    }

    /**
     * Undoes every registration made in onStart. The navigator is notified first, and the global
     * key receiver is enabled while the activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        navigator.onActivityStopped();

        remoteNotPairedReceiver.unregister(this);
        networkChangeReceiver.unregisterReceiver(this);
        recordingActionHelper.onStop();
        cableConnectivityChecker.removeStateChangedListener(cableStateListener);
        internetChecker.removeStateChangedListener(networkStateListener);
        startupFlow.onStop();
        GlobalKeyReceiver.enable(this);
        TimeZoneChangedReceiver.unRegisterReceiver(this);
    }

    /**
     * Releases what onCreate registered and destroys the navigator, which nothing may use after
     * this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        navigator.destroy();
        powerStateReceiver.unregisterReceiver(this);
        localSystemUpdateReceiver.unregisterReceiver(this);
        internetChecker.unRegisterReceiver();
    }

    /**
     * Runs when startup ends. It enables the global key receiver, rebuilds the side menu and
     * replays the stored intent. Guests get no intent replay, and a launcher MAIN intent is not
     * replayed because it needs no action.
     */
    public void onStartupFinished() {
        Log.d(TAG, "onStartupFinished");
        GlobalKeyReceiver.enable(this);
        addSideView();

        // No intent handling required on guest user.
        if (accountHandler.isGuest()) {
            return;
        }

        // If the user not opens home activity from the launcher.
        Intent intent = getIntent();
        if (intent != null && !Intent.ACTION_MAIN.equals(intent.getAction())) {
            handleIntent(intent);
        }
    }

    /**
     * Rebuilds the side menu in its container. Any existing children are removed first, so
     * repeated calls never stack menus.
     */
    private void addSideView() {
        FrameLayout frameLayout = findViewById(R.id.side_menu_container);
        if (frameLayout != null && frameLayout.getChildCount() > 0) {
            frameLayout.removeAllViews();
        }

        SideMenuView sideMenuView = new SideMenuView(this);
        sideMenuView.setId(R.id.side_menu_id);
        // The menu uses the dimension resource for its width and fills the container's height.
        sideMenuView.setLayoutParams(new FrameLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.side_main_menu_default_width),
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Without the container, the menu view is created but never attached.
        if (frameLayout != null) {
            frameLayout.addView(sideMenuView);
            // Focus landing on the container opens the menu. Focus leaving it does nothing here.
            frameLayout.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    sideMenuView.openSideMenu();
                }
            });
        }
    }

    /**
     * Lets the notification layer and then the content fragment claim an error first. Only
     * unclaimed errors are handled by type. Registration and login errors stop an ongoing startup
     * before showing the matching screen.
     */
    @Override
    public void onError(tv.caldelio.threeready.api.log.model.Error error) {
        Log.d(TAG, "onError. Error : " + error);

        Notification notification = navigator.getNotification();
        if (notification != null && notification.onError(error)) {
            return;
        }

        BaseFragment baseFragment = navigator.getContentFragment();
        if (baseFragment != null && baseFragment.onError(error)) {
            return;
        }

        ErrorHandler errorHandler = error.getErrorHandler();
        switch (error.getErrorType()) {
            case DEVICE_REGISTRATION_REQUIRED:
                if (startupFlow.isStartupStarted()) {
                    startupFlow.onStop();
                }
                navigator.showLineNumberFragment();
                break;
            case DEVICE_REGISTRATION_FAILED:
                DeviceRegistrationError registrationError = (DeviceRegistrationError) error.getErrorDetail();
                if (startupFlow.isStartupStarted()) {
                    startupFlow.onStop();
                }
                navigator.showLineNumberError(registrationError);
                break;
            case LOGIN_REQUIRED:
                if (startupFlow.isStartupStarted()) {
                    startupFlow.onStop();
                }
                navigator.showLoginFragment();
                break;
            case LOGIN_FAILED:
                LoginError loginError = (LoginError) error.getErrorDetail();
                if (startupFlow.isStartupStarted()) {
                    startupFlow.onStop();
                }
                navigator.showLoginFragment(loginError);
                break;
            // Once startup has finished, this error restarts the app outright. Before that, a
            // blocking, non-cancelable dialog offers a retry, which restarts the app, or a
            // continue button, which switches to the Offline flow.
            case NOT_ON_MANAGED_NETWORK:
                if (startupFlow.isStartupStarted()) {
                    startupFlow.onStop();
                }

                if (startupFlow.isStartupFinished()) {
                    // Restart the app once the startup is finished.
                    Log.d(TAG, "Not on managed network. Restart TV app.");
                    SystemUtils.restartApplication(this);
                    break;
                }

                // Don't show the dialog again while it is visible.
                if (managedNetworkAlertDialog != null && managedNetworkAlertDialog.isVisible()) {
                    break;
                }

                Log.d(TAG, "Not on managed network. show dialog.");
                AlertDialog.Builder builder = new AlertDialog.Builder();
                builder.title(translator.get("MANAGED_NETWORK_ERROR_TITLE"));
                builder.description(translator.get("MANAGED_NETWORK_ERROR_BODY"));
                builder.blockKeys(true);
                builder.cancelable(false);
                // A fixed priority value is passed to the dialog builder.
                builder.priority(2000);
                builder.addButton(0, translator.get("TRY_AGAIN_BUTTON"), alertDialog -> {
                    Log.d(TAG, "Restart application.");
                    SystemUtils.restartApplication(this);
                });
                builder.addButton(1, translator.get("FTI_SAVE_ENERGY_BUTTON_CONTINUE"), alertDialog -> {
                    Log.d(TAG, "Starts Offline flow.");
                    // The field has already been assigned when the button runs, because the dialog
                    // is built and stored before it is shown.
                    managedNetworkAlertDialog.dismiss();
                    startupFlow.setUpAndStartFlowByType(FlowType.Offline);
                });

                managedNetworkAlertDialog = builder.build();
                navigator.showDialogOnTop(managedNetworkAlertDialog);
                break;

            default:
                // Only errors whose handler is GENERIC reach the config-driven display below; all
                // other unclaimed errors are dropped.
                if (errorHandler != ErrorHandler.GENERIC) {
                    break;
                }

                // Handle the error based on its configuration.
                ErrorConfig errorConfig = errorHelper.getErrorConfig(error);
                // The error's configuration decides how it appears: a notification, a player
                // error, or an OK-only alert that closes on click. Any other display mode shows
                // nothing.
                switch (errorConfig.getDisplayMode()) {
                    case NOTIFICATION:
                        Notification.Builder notificationBuilder = new Notification.Builder();
                        notificationBuilder.title(errorHelper.getErrorMessage(error));
                        notificationBuilder.errorCode(error.getErrorCode());
                        notificationBuilder.priority(errorConfig.getPriority());

                        Notification errorNotification = notificationBuilder.build();
                        navigator.showNotification(errorNotification);
                        break;

                    case PLAYBACK_ERROR:
                        PlayerFragment playerFragment = navigator.getPlayerFragment();
                        if (playerFragment != null) {
                            // Playback errors go only to the player fragment and are lost when no
                            // player exists.
                            playerFragment.onError(error);
                        }
                        break;

                    case ALERT:
                        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder();
                        errorDialogBuilder.title(errorHelper.getErrorHeader(error));
                        errorDialogBuilder.description(errorHelper.getErrorMessage(error));
                        errorDialogBuilder.errorCode(error.getErrorCode());
                        errorDialogBuilder.addButton(0, translator.get("OK_BUTTON"));
                        errorDialogBuilder.priority(errorConfig.getPriority());
                        errorDialogBuilder.dismissOnBtnClick(true);

                        AlertDialog errorDialog = errorDialogBuilder.build();
                        navigator.showDialog(errorDialog);
                        break;

                    default:
                        break;
                }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent. KeyEvent : " + event);
        // Check for key sequences.
        keySniffer.consumeEvent(event);

        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    UILog.logButtonPressFromRemote(UILog.ButtonType.BACK);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    UILog.logButtonPressFromRemote(UILog.ButtonType.OK);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    UILog.logButtonPressFromRemote(UILog.ButtonType.PLAYPAUSE);
                    break;
            }
        }

        BaseDialogFragment dialogFragment = navigator.getDialogFragment();
        if (dialogFragment != null) {
            if (dialogFragment.dispatchKeyEvent(event)) {
                return true;
            }
        }

        BaseFragment baseFragment = navigator.getContentFragment();
        if (baseFragment != null) {
            if (baseFragment.dispatchKeyEvent(event)) {
                return true;
            }
        }

        PlayerFragment playerFragment = navigator.getPlayerFragment();
        if (playerFragment != null) {
            if (playerFragment.dispatchKeyEvent(event)) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        BaseFragment baseFragment = navigator.getContentFragment();
        PlayerFragment playerFragment = navigator.getPlayerFragment();

        if (baseFragment != null) {
            if (baseFragment.onBackPressed()) {
                return;
            }
        }

        if (playerFragment != null) {
            if (playerFragment.onBackPressed()) {
                return;
            }
        }

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("EXTRA_SEARCH_RESULT_ID")) {
            // When the stack is back at the size recorded in handleIntent, the search-opened page
            // is popped, the search extras are dropped so later backs behave normally, and global
            // search is reopened.
            if (intent.getIntExtra("EXTRA_SEARCH_RESULT_BACKSTACK_COUNT", -1) == getFragmentManager().getBackStackEntryCount()) {
                getFragmentManager().popBackStack();
                removeIntentSearchExtras();
                navigator.openGlobalSearchFromHistory();
            } else if (navigator.isContentOverlayDisplayed()) {
                // With the overlay shown and one entry left, guests go home while other users only
                // hide the overlay. With more entries, one page is popped. With the overlay
                // hidden, back brings it back.
                if (getFragmentManager().getBackStackEntryCount() == 1) {
                    if (accountHandler.isGuest()) {
                        navigator.showHome();
                    } else {
                        navigator.hideContentOverlay();
                    }
                } else {
                    getFragmentManager().popBackStack();
                }
            } else {
                navigator.showContentOverlay();
            }
            return;
        }
        handleBack();
    }

    /**
     * Removes the search related intent extras.
     */
    private void removeIntentSearchExtras() {
        getIntent().removeExtra("EXTRA_SEARCH_RESULT_ID");
        getIntent().removeExtra("EXTRA_SEARCH_RESULT_TYPE");
    }

    /**
     * Gives the notification, the dialog, the content fragment and then the player a chance, in
     * that order. If none consumes the key, force-consumed keys and the channel keys are swallowed
     * before the framework sees them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown. Key event : " + event);
        if(keyCode == KeyEvent.KEYCODE_HOME) {
            UILog.logButtonPressFromRemote(UILog.ButtonType.HOME);
        }

        // Notifications layer.
        Notification notification = navigator.getNotification();
        if (notification != null) {
            if (notification.onKeyDown(event)) {
                return true;
            }
        }

        // If the dialog handles the event we shouldn't continue.
        BaseDialogFragment dialog = navigator.getDialogFragment();
        if (dialog != null) {
            if (dialog.onKeyDown(event)) {
                return true;
            }
        }

        BaseFragment baseFragment = navigator.getContentFragment();
        if (baseFragment != null) {
            if (baseFragment.onKeyDown(event)) {
                return true;
            }
        }

        // The player is at a lower level. Only handle event after all the other has been processed.
        PlayerFragment playerFragment = navigator.getPlayerFragment();
        if (playerFragment != null) {
            if (playerFragment.onKeyDown(event)) {
                return true;
            }
        }

        // By default only play/pause is swallowed here, after every layer has declined it.
        if (shouldKeyDownForceConsumed(event.getKeyCode())) {
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                // Channel keys are consumed here.
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Called when the user released a key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp. Key event : " + event);
        // Key up is consumed while the channel switch dialog is shown.
        BaseDialogFragment dialogFragment = navigator.getDialogFragment();
        if (dialogFragment != null && dialogFragment instanceof ChannelSwitchDialog) {
            return true;
        }
        if (dialogFragment != null) {
            if (dialogFragment.onKeyUp(event)) {
                return true;
            }
        }

        // Pass the event to the content before processing.
        BaseFragment baseFragment = navigator.getContentFragment();
        if (baseFragment != null) {
            if (baseFragment.onKeyUp(event)) {
                return true;
            }
        }

        // The player is at a lower level. Only handle event after all the other has been processed.
        PlayerFragment playerFragment = navigator.getPlayerFragment();
        if (playerFragment != null) {
            if (playerFragment.onKeyUp(event)) {
                return true;
            }
        }

        // Remaining keys may feed numeric channel entry, which can open the channel switch dialog.
        if (ChannelSwitchDialog.handleExternalNumericalInput(this, startupFlow, navigator, event, false)) {
            return true;
        }

        // Handle keys globally.
        int keyUp = event.getKeyCode();
        HomeFragment.SelectedMenu selectedMenu;
        // Key codes 189 and 200 open the home screen on the APPS and MOVIES menus, and Home opens
        // it on HOME. Channel keys are swallowed, and any other key goes to the framework.
        switch (keyUp) {
            case 189:
                selectedMenu = HomeFragment.SelectedMenu.APPS;
                break;
            case 200:
                selectedMenu = HomeFragment.SelectedMenu.MOVIES;
                break;
            case KeyEvent.KEYCODE_HOME:
                selectedMenu = HomeFragment.SelectedMenu.HOME;
                break;
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                // Channel keys are consumed here.
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
        // Collapses the side menu, shows home and clears the search extras, so a later back no
        // longer returns to search.
        navigator.collapseSideMenu();
        navigator.showHome(selectedMenu, true);
        removeIntentSearchExtras();
        shouldKeyUpForceConsumed(keyCode);
        return true;
    }

    /**
     * A long back press goes first to the back key handler and then to the dialog. If neither
     * takes it, the content overlay is hidden, so the content fragment and the player never
     * receive a long back press.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyLongPress. KeyEvent : " + event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Handles long click on back key press
            if  (backKeyHandler.onLongClick(this)) {
                // Event is consumed by the flavors.
                return true;
            }
        }

        // Pass the event to the focused dialog.
        BaseDialogFragment dialog = navigator.getDialogFragment();
        if (dialog != null) {
            if (dialog.onKeyLongPress(event)) {
                return true;
            }
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Hide the content overlay on long back key press.
            navigator.hideContentOverlay();
            return true;
        }

        // Pass the event to the visible fragment.
        BaseFragment baseFragment = navigator.getContentFragment();
        if (baseFragment != null) {
            if (baseFragment.onKeyLongPress(event)) {
                return true;
            }
        }

        // Pass the event to the player.
        BaseFragment playerFragment = navigator.getPlayerFragment();
        if (playerFragment != null) {
            if (playerFragment.onKeyLongPress(event)) {
                return true;
            }
        }

        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Called when the user happens to perform any action to the Android device.
     * Forwards the interaction to the dialog, the content and the player fragments.
     */
    @Override
    public void onUserInteraction() {
        // Every layer is notified. Unlike key handling, none of them can stop the others from
        // being notified.
        BaseDialogFragment baseDialogFragment = navigator.getDialogFragment();
        if (baseDialogFragment != null) {
            baseDialogFragment.onUserInteraction();
        }

        BaseFragment baseFragment = navigator.getContentFragment();
        if (baseFragment != null) {
            baseFragment.onUserInteraction();
        }

        BaseFragment playerFragment = navigator.getPlayerFragment();
        if (playerFragment != null) {
            playerFragment.onUserInteraction();
        }

        super.onUserInteraction();
    }

    /**
     * Id 101 is the sequence registered in onCreate; any other id is ignored.
     */
    @Override
    public void onMatch(int id) {
        if (id == 101) {
            // Open the secret page on the secret menu key sequence.
            navigator.showSecretPage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the content fragment receives activity results; the dialog and player fragments do
        // not.
        Fragment baseFragment = navigator.getContentFragment();
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showPairRemoteNotification() {
        Notification.Builder builder = new Notification.Builder();
        builder.title(translator.get("ERR_REMOTE_NOT_PAIRED_MIC_PRESSED_MESSAGE"));

        Notification notification = builder.build();
        navigator.showNotification(notification);
    }

    /**
     * Cable state changes are only logged; no UI reacts to them.
     */
    private void showCableConnectedNotification(boolean connected) {
        Log.d(TAG, "Cable connectivity changed to connected[" + connected + "]");
    }

    /**
     * Called when we should handle the back action
     */
    protected abstract void handleBack();

    /**
     * Hook consulted by onKeyDown after every layer has declined a key; returning true swallows
     * it. Subclasses override it to force-consume more keys.
     */
    protected boolean shouldKeyDownForceConsumed(int keyCode) {
        // Play/pause is consumed on key down.
        return keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
    }

    /**
     * Hook called by onKeyUp after a global home key has been handled. By default it returns
     * false.
     */
    protected boolean shouldKeyUpForceConsumed(int keyCode) {
        return false;
    }
}
