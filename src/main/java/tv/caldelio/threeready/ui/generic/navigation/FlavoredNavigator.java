/*
 * Runs the app's screen flow on top of a player surface. Content screens are swapped into one
 * overlay container and pushed onto the fragment back stack, and dialogs are stacked under
 * numbered tags. Player entry points (live, replay, recording, VOD, trailer, radio, tutorial)
 * first trim player and mini-EPG entries off the top of the stack through popSkippingPlayerUI,
 * then commit the new screen through showContentFragment. The overlay is shown or hidden either at
 * once or through alpha animators, and the parent's layout transition is switched off for each
 * fade and restored afterwards. init must run before any other call, because it binds the overlay
 * view and creates the back-stack listener, branding manager and notification manager. Registered
 * content-change listeners hear about back-stack changes and about the overlay showing or hiding.
 */
package tv.caldelio.threeready.ui.generic.navigation;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.model.Contract;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.AppTracking;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.generic.Hint;
import tv.caldelio.threeready.api.config.model.generic.ModuleAppTracking;
import tv.caldelio.threeready.api.config.model.generic.PinSetting;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.config.model.page.PageId;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.DeviceRegistrationError;
import tv.caldelio.threeready.api.log.model.LoginError;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.netflix.model.RecTile;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.middleware.generic.update.UpdateUrgency;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsItem;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.TutorialPlayerData;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.account.dialog.BuyConfirmationDialog;
import tv.caldelio.threeready.ui.account.dialog.ChannelSubscriptionDialog;
import tv.caldelio.threeready.ui.account.dialog.ProductsDialog;
import tv.caldelio.threeready.ui.account.dialog.PurchasePinDialog;
import tv.caldelio.threeready.ui.account.dialog.RentConfirmationDialog;
import tv.caldelio.threeready.ui.account.dialog.SubscribeConfirmationDialog;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.MovieDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.PlayOptionsDialog;
import tv.caldelio.threeready.ui.details.fragment.SeriesRecordingDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.TvSeriesDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.VodSeriesDetailsFragment;
import tv.caldelio.threeready.ui.epg.fragment.MiniEpgFragment;
import tv.caldelio.threeready.ui.generic.UiComponentProvider;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.branding.PageBrandingManager;
import tv.caldelio.threeready.ui.generic.dialog.ActionBarDialog;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.BaseLoginDialog;
import tv.caldelio.threeready.ui.generic.dialog.BasePinDialog;
import tv.caldelio.threeready.ui.generic.dialog.ChangePinDialog;
import tv.caldelio.threeready.ui.generic.dialog.ClaroLoginDialog;
import tv.caldelio.threeready.ui.generic.dialog.HintsDialog;
import tv.caldelio.threeready.ui.generic.dialog.LinkedQrCodeDialog;
import tv.caldelio.threeready.ui.generic.dialog.OnDateSelectedListener;
import tv.caldelio.threeready.ui.generic.dialog.PinDialog;
import tv.caldelio.threeready.ui.generic.dialog.QRCodeDialog;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.fragment.BasePlayerFragment;
import tv.caldelio.threeready.ui.generic.fragment.ContentPlayerFragment;
import tv.caldelio.threeready.ui.generic.notification.Notification;
import tv.caldelio.threeready.ui.generic.notification.NotificationManager;
import tv.caldelio.threeready.ui.generic.player.fragment.PlayerFragment;
import tv.caldelio.threeready.ui.generic.utils.AnimatorListenerAdapter;
import tv.caldelio.threeready.ui.generic.utils.AnimatorUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.login.fragment.LoginFragment;
import tv.caldelio.threeready.ui.menu.view.SideMenuView;
import tv.caldelio.threeready.ui.pvr.fragment.RecordingPlayerFragment;
import tv.caldelio.threeready.ui.search.fragment.SearchFragment;
import tv.caldelio.threeready.ui.settings.fragment.MyAccountFragment;
import tv.caldelio.threeready.ui.settings.fragment.PlayerTvTrackDialogFragment;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.startup.fragment.TutorialPlayerFragment;
import tv.caldelio.threeready.ui.startup.fragment.WelcomeFragment;
import tv.caldelio.threeready.ui.startup.types.FlowType;
import tv.caldelio.threeready.ui.tv.fragment.DynamicPageFragment;
import tv.caldelio.threeready.ui.tv.fragment.LivePlayerFragment;
import tv.caldelio.threeready.ui.tv.fragment.RadioPlayerFragment;
import tv.caldelio.threeready.ui.tv.fragment.ReplayPlayerFragment;
import tv.caldelio.threeready.ui.update.dialog.SystemUpdateAutomaticDialog;
import tv.caldelio.threeready.ui.update.dialog.SystemUpdateMandatoryDialog;
import tv.caldelio.threeready.ui.utils.SystemUtils;
import tv.caldelio.threeready.ui.utils.UiUtils;
import tv.caldelio.threeready.ui.vod.fragment.EpisodeBingeWatchingFragment;
import tv.caldelio.threeready.ui.vod.fragment.MovieBingeWatchingFragment;
import tv.caldelio.threeready.ui.vod.fragment.TrailerPlayerFragment;
import tv.caldelio.threeready.ui.vod.fragment.VodPlayerFragment;
import tv.caldelio.threeready.ui.world.fragment.ContentWorldHintDialog;
import tv.caldelio.threeready.ui.world.fragment.ManageContentWorldFragment;

/**
 * Navigator is responsible to control fragment flow and access views.
 */
public abstract class FlavoredNavigator {
    /**
     * Shared with subclasses, but built from Navigator rather than from this class, so log lines
     * carry that class's tag.
     */
    protected static final String TAG = LogTag.makeTag(Navigator.class);

    /**
     * These collaborators are looked up once, when the navigator is constructed, not on each call;
     * later changes to what Components returns are not picked up.
     */
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    private final LocalConfig localConfig = Components.get(LocalConfig.class);
    protected final Translator translator = Components.get(Translator.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);

    /**
     * Protected so subclasses can build their own screens and dialogs from the same factory,
     * account state, translations and settings.
     */
    protected final UiComponentProvider uiComponentProvider = Components.get(UiComponentProvider.class);
    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);
    protected final AppSettings appSettings = Components.get(AppSettings.class);

    /**
     * A plain list notified in registration order. Adding the same listener twice makes it hear
     * each event twice, and remove drops one occurrence at a time.
     */
    final List<IContentChangeListener> contentChangeListeners = new ArrayList<>();

    private PageBrandingManager pageBrandingManager;

    /**
     * Holds the pending channel lookup of showLivePlayer or openApp. Each new request disposes the
     * previous one first, so only the latest result reaches the UI. Because the slot is shared, a
     * live switch also cancels a pending app launch, and the reverse.
     */
    private Disposable channelInfoDisposable;
    private Disposable seriesRecordingsDisposable;
    /**
     * Second-stage lookup, used only when a channel's entitlement type is UNKNOWN. It is disposed
     * before each reassignment for the same latest-request-wins reason.
     */
    private Disposable channelEntitlementDisposable;
    /**
     * Subscription of openFirstTimeHint; onActivityStopped disposes it, so a hint check still
     * running at stop never opens its dialog.
     */
    private Disposable hintDisposable;
    protected Disposable authenticateDisposable;
    /**
     * Variant chosen for the most recent purchase in showPurchaseTransactionNotification. The
     * playback callback reads this field when it fires, not when it was created, so a newer
     * purchase replaces the variant an older callback compares against.
     */
    private VodVariant vodVariant;
    private Disposable uiLanguageDisposable;

    private NotificationManager notificationManager;

    /**
     * The parent's original LayoutTransition, captured in init. Fades set the parent's transition
     * to null and enableContentFrameLayoutTransition puts this saved instance back, so the value
     * read at init is the one restored every time.
     */
    private LayoutTransition contentLayoutTransition;

    protected MainActivity activity;

    /**
     * Single instance; its registered flag lets register and unregister be called repeatedly
     * without adding or removing the listener twice.
     */
    private final BackStackListener onBackStackChangedListener = new BackStackListener();

    /**
     * A new animator is built for each fade, but each is kept in a field so the opposite fade,
     * showContentOverlay, hideContentOverlay and onActivityStopped can cancel a fade that is still
     * running.
     */
    private Animator contentFadeInAnimator;
    private Animator contentFadeOutAnimator;

    // counter for the dialogs on top of each other
    protected int dialogsCounter = 0;

    /**
     * Bound by ButterKnife in init and null before that. Content fragments are placed in this
     * container, and its parent's layout transition is the one toggled during fades.
     */
    @BindView(R.id.fragment_overlay)
    ViewGroup fragmentOverlay;

    /**
     * Set through setStartupFlow. Until it is set, isStartupFinished returns false, so
     * showLivePlayer ignores every call. restartStartupFlow and the other flow starters use it
     * directly and need it to be set.
     */
    protected StartupFlow startupFlow;

    public FlavoredNavigator() {

    }

    /**
     * Binding comes first because every later step needs fragmentOverlay: the layout transition is
     * read from its parent. The back-stack listener is registered on the activity's fragment
     * manager, and destroy removes it from the same manager.
     */
    public void init(MainActivity mainActivity) {
        this.activity = mainActivity;
        ButterKnife.bind(this, activity);

        // Captured before any fade can switch it off; this is the value every fade restores when
        // it ends.
        contentLayoutTransition = ((ViewGroup) fragmentOverlay.getParent()).getLayoutTransition();

        // Register back stack listener.
        onBackStackChangedListener.register(activity.getFragmentManager());

        // Both managers are created per activity, so calling init again with a new activity
        // replaces them.
        pageBrandingManager = new PageBrandingManager(activity);

        notificationManager = new NotificationManager(activity);
    }

    /**
     * Only the back-stack listener is removed here. Animators and subscriptions are released in
     * onActivityStopped instead.
     */
    public void destroy() {
        onBackStackChangedListener.unregister(activity.getFragmentManager());
    }

    public MainActivity getActivity() {
        return activity;
    }

    /**
     * View.isShown is true only when the overlay and all of its ancestors are visible and
     * attached. An overlay set to VISIBLE inside a hidden parent therefore counts as not
     * displayed.
     */
    public boolean isContentOverlayDisplayed() {
        return fragmentOverlay.isShown();
    }

    /**
     * True when the fragment in the overlay container is any player screen, whether or not the
     * overlay itself is visible.
     */
    public boolean isPlayerUIOnTop() {
        return getContentFragment() instanceof BasePlayerFragment;
    }

    /**
     * The stream counts as on top when the overlay is hidden or its top screen is a player UI.
     * Example: mini EPG open in a visible overlay gives false; the same mini EPG with the overlay
     * hidden gives true.
     */
    public boolean isStreamDisplayedOnTop() {
        return isPlayerUIOnTop() || !isContentOverlayDisplayed();
    }

    /**
     * Gives the same result as isStreamDisplayedOnTop: media keys are handled when the overlay is
     * hidden or its top fragment is a player screen.
     */
    public boolean canHandleMediaKeys() {
        BaseFragment fragment = getContentFragment();
        return !isContentOverlayDisplayed() || (fragment instanceof BasePlayerFragment);
    }

    /**
     * Returns whatever sits in the overlay container, or null when it is empty. Because
     * transactions here are committed asynchronously, right after a push this still returns the
     * previous fragment until the transaction has run.
     */
    public BaseFragment getContentFragment() {
        return (BaseFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_overlay);
    }

    /**
     * Scans the tags from dialogsCounter down to 0 and returns the highest-numbered dialog that is
     * still added and not dismissed. Example: counter 3, dialog 3 dismissed, dialog 2 open: it
     * returns dialog 2. Slot 0 is the tag used by showDialogFragment.
     */
    public BaseDialogFragment getDialogFragment() {
        for (int i = dialogsCounter; i >= 0; i--) {
            BaseDialogFragment fragment = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_fragments" + i);
            if (fragment != null && fragment.isAdded() && !fragment.isDismissed()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Modal means the topmost live dialog cannot be cancelled; a non-cancelable dialog lower in
     * the stack does not count.
     */
    public boolean isModalDialogVisible() {
        BaseDialogFragment dialog = getDialogFragment();
        return dialog != null && !dialog.isCancelable();
    }

    /**
     * Only cancelable dialogs are dismissed: a non-cancelable dialog under this tag stays open,
     * and a tag with no fragment is ignored. The cast expects the tag to belong to a
     * BaseDialogFragment.
     */
    public void dismissDialogByTag(String tag) {
        BaseDialogFragment dialog = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        if (dialog != null && dialog.isCancelable()) {
            dialog.dismiss();
        }
    }

    /**
     * Leaves non-cancelable dialogs open; use the forced variant to close them too.
     */
    public void clearAllDialogs() {
        clearAllDialogs(false);
    }


    /**
     * With force set, non-cancelable dialogs are closed as well. dismissAllowingStateLoss does not
     * throw after the activity has saved its state. dialogsCounter is not reset, so tag numbers
     * keep growing and later scans still cover every slot used so far.
     */
    public void clearAllDialogs(boolean force) {
        for (int i = dialogsCounter; i >= 0; i--) {
            BaseDialogFragment dialog = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_fragments" + i);
            if (dialog != null && (dialog.isCancelable() || force)) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * The notification lives in its own container, separate from both the overlay and the back
     * stack.
     */
    public Notification getNotification() {
        return (Notification) activity.getFragmentManager().findFragmentById(R.id.notification_container);
    }

    /**
     * The player surface sits in its own container and is never on the back stack, so popping
     * content screens does not remove it.
     */
    public PlayerFragment getPlayerFragment() {
        return (PlayerFragment) activity.getFragmentManager().findFragmentById(R.id.player_fragment);
    }

    /**
     * Resource id 0 clears the overlay's background, letting the player show through behind
     * content screens.
     */
    public void hideBackgroundOverlay() {
        fragmentOverlay.setBackgroundResource(0);
    }

    /**
     * The pending fade-out is cancelled first so it cannot hide the overlay right after it has
     * been shown. Everything else runs only when the overlay is not currently shown, so calling
     * this on a visible overlay does nothing beyond that cancel.
     */
    public void showContentOverlay() {
        AnimatorUtils.cancelAnimators(contentFadeOutAnimator);

        if (fragmentOverlay != null && !fragmentOverlay.isShown()) {
            fragmentOverlay.setVisibility(View.VISIBLE);

            // Branding is adjusted for the fragment already in the container before any listener
            // hears it was shown.
            BaseFragment contentFragment = getContentFragment();
            if (contentFragment != null) {
                pageBrandingManager.handlePlayerBackgroundChange(contentFragment);
            }

            if (isContentFrameLayoutTransactionDisable() || !activity.isInForeGround()) {
                fragmentOverlay.setVisibility(View.VISIBLE);
            }

            AnimatorUtils.cancelAnimators(contentFadeInAnimator);

            // Focus moves into the overlay so remote-control key events reach the content screen,
            // not the player.
            if (!fragmentOverlay.hasFocus()) {
                fragmentOverlay.requestFocus();
            }

            // Listeners are told even if the fragment is not added yet, but the fragment's own
            // onContentShown runs only once it is added, because a detached fragment has no views
            // to update.
            if (contentFragment != null) {
                notifyContentShown(contentFragment);

                if (contentFragment.isAdded()) {
                    contentFragment.onContentShown();
                }
            }

            // True while the overlay is shown; hideContentOverlay passes false, so the loading
            // indicator colour tracks overlay visibility.
            PlayerFragment playerFragment = getPlayerFragment();
            if (playerFragment != null) {
                playerFragment.setLoadingIndicatorColor(true);
            }
        }
    }

    /**
     * Does nothing while a fade-in is running or the overlay is already displayed. Otherwise it
     * makes the overlay visible through showContentOverlay, then animates alpha from 0 to 1 with
     * the parent's layout transition off for the whole run.
     */
    public void showContentOverlayWithFadeIn() {
        if (AnimatorUtils.isRunning(contentFadeInAnimator) || isContentOverlayDisplayed()) {
            return;
        }

        // Both fades are cancelled so a fade-out still running cannot end afterwards and hide the
        // overlay this call is about to show.
        AnimatorUtils.cancelAnimators(contentFadeInAnimator, contentFadeOutAnimator);

        showContentOverlay();

        contentFadeInAnimator = ObjectAnimator.ofFloat(
                fragmentOverlay, View.ALPHA, 0, 1);
        // Both fades read the same integer resource for their duration in milliseconds, so
        // changing it changes show and hide speed together.
        contentFadeInAnimator.setDuration(activity.getResources().getInteger(R.integer.content_frame_fade_duration));
        // The layout transition is off between start and end, so the parent does not run its own
        // appearing animation on top of the alpha change; onAnimationEnd restores the transition
        // saved in init.
        contentFadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                disableContentFrameLayoutTransition();
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                enableContentFrameLayoutTransition();
            }

            // A cancelled fade-in leaves the overlay fully opaque without changing its visibility,
            // so a following hide still runs.
            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                fragmentOverlay.setAlpha(1);
            }
        });
        contentFadeInAnimator.start();
    }

    /**
     * Hides as a programmatic change (fromUser false), which is what listeners and the fragment
     * receive.
     */
    public void hideContentOverlay() {
        hideContentOverlay(false);
    }

    /**
     * Acts only when the overlay's own visibility is VISIBLE, not isShown, so it still hides an
     * overlay whose ancestors are hidden. A second call on a hidden overlay is a no-op.
     */
    public void hideContentOverlay(boolean fromUser) {
        if (fragmentOverlay != null && fragmentOverlay.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "hideContentOverlay");

            PlayerFragment playerFragment = getPlayerFragment();
            if (playerFragment != null) {
                // For a guest account the overlay stays whenever a player surface exists, unless
                // the player type is the trailer player; in that case nothing is hidden and no
                // listener is told.
                if (Components.get(AccountHandler.class).isGuest()
                        && playbackDetailsManager.getPlayerType() != PlaybackDetailsManager.PlayerType.TRAILER_PLAYER) {
                    return;
                }
                playerFragment.setLoadingIndicatorColor(false);
            }

            // The player is maximised before the overlay goes, so the stream fills the screen at
            // the moment the content disappears.
            pageBrandingManager.maximizePlayer(true);

            fragmentOverlay.setVisibility(View.GONE);

            AnimatorUtils.cancelAnimators(contentFadeInAnimator, contentFadeOutAnimator);

            if (fragmentOverlay.hasFocus()) {
                fragmentOverlay.clearFocus();
            }

            // Listeners and the content fragment hear about the hide with the caller's fromUser
            // flag. When the container is empty, the player fragment gets onContentHide instead,
            // so there is always a receiver when a player exists.
            BaseFragment fragment = getContentFragment();
            if (fragment != null) {
                notifyContentHide(fragment, fromUser);

                fragment.onContentHide(fromUser);
            } else if (playerFragment != null) {
                playerFragment.onContentHide(fromUser);
            }
        }
    }

    /**
     * Returns early while a fade-out runs or when the overlay is not displayed. On a normal end it
     * performs the real hide through hideContentOverlay and then resets alpha to 1, so the next
     * show starts opaque.
     */
    public void hideContentOverlayWithFadeOut() {
        if (AnimatorUtils.isRunning(contentFadeOutAnimator) || !isContentOverlayDisplayed()) {
            return;
        }

        Log.d(TAG, "hideContentOverlayWithFadeOut");

        // Captured before the animation starts, so its callbacks reach the fragment that was faded
        // even if another fragment replaces it during the fade.
        final BaseFragment currentFragment = getContentFragment();

        AnimatorUtils.cancelAnimators(contentFadeInAnimator, contentFadeOutAnimator);

        // Fades from 1 to 0 while visibility stays VISIBLE; only onAnimationEnd changes
        // visibility.
        contentFadeOutAnimator = ObjectAnimator.ofFloat(fragmentOverlay, View.ALPHA, 1, 0);
        contentFadeOutAnimator.setDuration(activity.getResources().getInteger(R.integer.content_frame_fade_duration));
        contentFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);

                if (currentFragment != null) {
                    currentFragment.onAnimationStart();
                }

                disableContentFrameLayoutTransition();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);

                if (currentFragment != null) {
                    currentFragment.onAnimationEnd();
                }

                // hideContentOverlay may still keep the overlay for a guest with a player; alpha
                // is reset to 1 right after, so in that case the overlay reappears fully opaque.
                hideContentOverlay();
                fragmentOverlay.setAlpha(1);

                enableContentFrameLayoutTransition();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);

                if (currentFragment != null) {
                    currentFragment.onAnimationCancel();
                }

                fragmentOverlay.setVisibility(View.VISIBLE);
            }
        });
        contentFadeOutAnimator.start();
    }

    /**
     * Puts back the transition saved in init. If the parent had none at init, this restores null.
     */
    private void enableContentFrameLayoutTransition() {
        ((ViewGroup) fragmentOverlay.getParent()).setLayoutTransition(contentLayoutTransition);
    }

    private void disableContentFrameLayoutTransition() {
        ((ViewGroup) fragmentOverlay.getParent()).setLayoutTransition(null);
    }

    /**
     * True while a fade runs, because the fades clear the transition; showContentOverlay uses it
     * to see whether it was called during a fade.
     */
    private boolean isContentFrameLayoutTransactionDisable() {
        return ((ViewGroup) fragmentOverlay.getParent()).getLayoutTransition() == null;
    }

    /**
     * Does nothing once the activity has saved its instance state, so no screen is pushed that a
     * restore would drop; most entry points below begin with the same guard.
     */
    public void showWelcomeScreen() {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // A welcome screen already on top is reused: only the overlay is shown, and no second
        // instance is pushed onto the back stack.
        BaseFragment fragment = getContentFragment();
        if (fragment instanceof WelcomeFragment) {
            showContentOverlay();
            return;
        }

        showContentFragment(uiComponentProvider.newWelcomeScreenInstance());
    }

    public void setStartupFlow(StartupFlow startupFlow) {
        this.startupFlow = startupFlow;
    }

    /**
     * False whenever no startup flow has been set, so callers that require a finished startup stay
     * blocked until setStartupFlow is called.
     */
    public boolean isStartupFinished() {
        if (startupFlow != null) {
            return startupFlow.isStartupFinished();
        }

        return false;
    }

    public void showPrivacySettingsMoreInfoFragment(StepCallback callback) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        StartFragment startFragment = uiComponentProvider.newPrivacySettingsMoreInfoScreen(callback);

        // The callback is passed to the factory and set again on the returned fragment, so the
        // screen holds it however the factory built it.
        startFragment.setStepCallback(callback);
        showContentFragment(startFragment);
    }

    /**
     * Goes through the activity's own back handling rather than popping directly, so any back
     * interception there applies. It is a no-op before init or after the state is saved.
     */
    public void goBack() {
        if (activity != null && !activity.isInstanceStateSaved()) {
            activity.onBackPressed();
        }
    }

    /**
     * Pending transactions run first so entries committed with commitAllowingStateLoss are
     * counted. Popping inclusively from the first entry empties the whole stack; example: 3
     * entries become 0. Returns true even when the stack was already empty, and false only when an
     * exception was thrown and logged.
     */
    public boolean clearBackStack() {
        try {
            FragmentManager manager = activity.getFragmentManager();
            manager.executePendingTransactions();

            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            return true;
        } catch (Exception e) {
            Log.e(TAG, "Could not clear the back stack.", e);
        }

        return false;
    }

    /**
     * Walks from the top entry down to index 1, popping every StartFragment entry inclusively,
     * which also removes every entry above it. Index 0 is never examined. Example: [Home, Start,
     * Start]: index 2 is popped, then index 1, leaving [Home]. The lookup relies on each entry's
     * name matching its fragment tag, as showContentFragment sets both.
     */
    public void clearBackStackFromStartUP() {
        FragmentManager manager = activity.getFragmentManager();
        for (int i = manager.getBackStackEntryCount() - 1; i > 0; i--) {
            final BaseFragment fragment = (BaseFragment) manager.findFragmentByTag(manager.getBackStackEntryAt(i).getName());
            if (fragment instanceof StartFragment) {
                manager.popBackStackImmediate(manager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                Log.d(TAG, "NOT startup fragment no need to pop from backstack: " + fragment.getClass().getCanonicalName());
            }
        }
    }

    /**
     * Pops only the top entry. It needs at least one entry: on an empty stack
     * getBackStackEntryAt(-1) throws.
     */
    public void popBackStack() {
        FragmentManager manager = activity.getFragmentManager();
        manager.popBackStackImmediate(manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The fragment one below the top, found by that entry's name used as a tag; null when the
     * stack has fewer than two entries.
     */
    private BaseFragment getPreviousFragment() {
        FragmentManager manager = activity.getFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            return (BaseFragment) manager.findFragmentByTag(manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 2).getName());
        }
        return null;
    }

    /**
     * Acts only when the top screen is the mini EPG or a player. It searches downward from the
     * entry below the top for the first entry that is neither and pops back to it non-inclusively,
     * so it becomes the top. Example: [Home, Live, MiniEpg] becomes [Home].
     */
    private void popSkippingPlayerUI() {
        BaseFragment fragment = getContentFragment();
        if (!(fragment instanceof MiniEpgFragment) && !(fragment instanceof BasePlayerFragment)) {
            return;
        }

        FragmentManager manager = activity.getFragmentManager();

        // Don't show layout transition animations when navigating back. A player UI is opened
        // next: the hide must not retune the last channel over the start on its way.
        disableContentFrameLayoutTransition();
        hideContentOverlay(true);

        // With the listener detached, branding and content-change listeners never see the
        // in-between tops produced by these pops. The finally block re-attaches it even when a pop
        // throws.
        onBackStackChangedListener.unregister(activity.getFragmentManager());

        try {
            // Starts below the top, because the top entry is already known to be a player or the
            // mini EPG.
            for (int i = manager.getBackStackEntryCount() -2; i >= 0; i--) {
                BaseFragment fr = (BaseFragment) manager.findFragmentByTag(manager.getBackStackEntryAt(i).getName());
                if (!(fr instanceof BasePlayerFragment) && !(fr instanceof MiniEpgFragment)) {
                    manager.popBackStackImmediate(manager.getBackStackEntryAt(i).getId(), 0);
                    break;
                }

                // Reached only when the entry at index 0 is itself a player or mini EPG: then the
                // whole stack is popped. That pop is scheduled rather than immediate, so it can
                // run after the listener is attached again.
                if (i == 0) {
                    manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        } finally {
            onBackStackChangedListener.register(activity.getFragmentManager());
        }

        enableContentFrameLayoutTransition();
    }

    /**
     * Acts only when a binge-watching screen is on top. The player fragment beneath, if any, is
     * flagged to hide its views before the pop reveals it. Any exception is logged and the screen
     * stays as it is.
     */
    public void closeBingeWatchingFragment() {
        try {
            final BaseFragment currentFragment = getContentFragment();

            if (currentFragment instanceof MovieBingeWatchingFragment || currentFragment instanceof EpisodeBingeWatchingFragment) {
                BaseFragment previousFragment = getPreviousFragment();

                // Set before the pop so the player already carries the flag when it returns to the
                // top.
                if (previousFragment instanceof ContentPlayerFragment) {
                    ((ContentPlayerFragment) previousFragment).setNeedToHideViews(true);
                }

                FragmentManager manager = activity.getFragmentManager();
                // Pending transactions run first so the immediate pop removes the most recently
                // committed entry, not an older one.
                manager.executePendingTransactions();
                manager.popBackStackImmediate();
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not close the Binge-Watching screen: ", e);
        }
    }

    /**
     * The top entry, or null on an empty stack.
     */
    private FragmentManager.BackStackEntry getCurrentEntryFromBackStack() {
        FragmentManager manager = activity.getFragmentManager();
        return manager.getBackStackEntryCount() > 0
                ? manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1)
                : null;
    }

    /**
     * The entry just below the top, or null with fewer than two entries. Public, unlike the
     * top-entry lookup.
     */
    public FragmentManager.BackStackEntry getPreviousEntryFromBackStack() {
        FragmentManager manager = activity.getFragmentManager();
        return manager.getBackStackEntryCount() > 1
                ? manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 2)
                : null;
    }

    /**
     * The player surface is created once, outside the back stack. If it already exists, the
     * callback runs at once here; otherwise the callback goes to the new fragment. A null callback
     * is allowed.
     */
    public void showPlayerSurface(StepCallback callback) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        PlayerFragment playerFragment = getPlayerFragment();
        if (playerFragment != null) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }

        // commitNowAllowingStateLoss runs the transaction synchronously, so getPlayerFragment
        // finds the surface as soon as this returns.
        PlayerFragment fragment = PlayerFragment.newInstance(callback);
        activity.getFragmentManager()
                .beginTransaction()
                .replace(R.id.player_fragment, fragment, BaseFragment.buildTransactionTag(PlayerFragment.class))
                .commitNowAllowingStateLoss();
    }

    public void showLivePlayer(String channelId, boolean favoritesMode) {
        showLivePlayer(PlaybackEventAction.UNDEFINED, channelId, favoritesMode);
    }

    /**
     * Guards, in order: saved state or an empty id, an app channel with this id already playing,
     * and an unfinished startup. After these, a live player already on top is handled by the
     * private overload after the lookup; otherwise the stack is trimmed and a new live player is
     * pushed.
     */
    public void showLivePlayer(PlaybackEventAction playbackEventAction, String channelId, boolean favoritesMode) {
        if (activity.isInstanceStateSaved() || TextUtils.isEmpty(channelId)) {
            return;
        }

        // Re-selecting an app channel that is already playing changes nothing, not even the
        // overlay.
        if (playbackDetailsManager.isAppChannelPlaying(channelId)) {
            return;
        }

        // Also returns when no startup flow has been set, since isStartupFinished is then false.
        if (!isStartupFinished()) {
            Log.w(TAG, "showLivePlayer was called but startup is not finished yet. Ignore.");
            return;
        }

        TvHandler tvHandler = Components.get(TvHandler.class);
        BaseFragment contentFragment = getContentFragment();
        // The stack is not trimmed on this path; the private overload decides, once the channel is
        // known, whether to reuse the current player or replace it.
        if (contentFragment instanceof LivePlayerFragment) {

            // Disposing first means a quick second channel change wins: the earlier lookup never
            // reaches its callback.
            RxUtils.disposeSilently(channelInfoDisposable);
            channelInfoDisposable = tvHandler.getChannelById(channelId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(channel -> {

                        // The switch has no default, so an entitlement type other than these three
                        // leaves the screen unchanged.
                        switch (channel.getEntitlementType()) {
                            case ENTITLED:
                                showLivePlayer(playbackEventAction, channel, favoritesMode, true);
                                break;

                            case NOT_ENTITLED:
                                showLivePlayer(playbackEventAction, channel, favoritesMode, false);
                                break;

                            case UNKNOWN:
                                // For UNKNOWN the rights are asked for separately; a failure is
                                // treated as not entitled, which hides the overlay so the player's
                                // purchase prompt is shown.
                                RxUtils.disposeSilently(channelEntitlementDisposable);
                                channelEntitlementDisposable = tvHandler.getChannelContentRights(channelId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(isEntitled -> showLivePlayer(playbackEventAction, channel, favoritesMode, isEntitled), throwable -> {
                                            Log.e(TAG, "Failed to get entitlement for channel [" + channel.getName() + "]: ", throwable);
                                            // In case of error show the purchase now overlay.
                                            showLivePlayer(playbackEventAction, channel, favoritesMode, false);
                                        });
                                break;
                        }
                    });

            return;
        }

        // Before showing the Live player, let's see what we have on the backstack.
        // -> if the player-ui was higher in the stack, we won't see it any longer
        //    (as it will be popped out)
        popSkippingPlayerUI();

        // Show the player fragment.
        RxUtils.disposeSilently(channelInfoDisposable);
        // The trim above runs at once, before this lookup; when the lookup never delivers a
        // channel, no new player is pushed and the trimmed stack stays as it is.
        channelInfoDisposable = tvHandler.getChannelById(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channel -> {
                    // Created inside the callback with the original id and mode and reused by the
                    // nested entitlement callback. The third argument to showContentFragment is
                    // true for a channel that is not entitled, so the player is added behind a
                    // hidden overlay; the fourth, true, marks that hide as coming from the user.
                    LivePlayerFragment fragment = LivePlayerFragment.newInstance(channelId, favoritesMode);
                    switch (channel.getEntitlementType()) {
                        case ENTITLED:
                            showContentFragment(playbackEventAction, fragment, false, true);
                            break;

                        case NOT_ENTITLED:
                            showContentFragment(playbackEventAction, fragment, true, true);
                            break;

                        case UNKNOWN:
                            RxUtils.disposeSilently(channelEntitlementDisposable);
                            channelEntitlementDisposable = tvHandler.getChannelContentRights(channelId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(isEntitled -> showContentFragment(playbackEventAction, fragment, !isEntitled, true), throwable -> {
                                        Log.e(TAG, "Failed to get entitlement for channel [" + channel.getName() + "]: ", throwable);
                                        // In case of error show the purchase now overlay.
                                        showContentFragment(playbackEventAction, fragment, true, true);
                                    });
                            break;
                    }
                });
    }

    /**
     * Casts the current content fragment, so it relies on a LivePlayerFragment still being on top
     * when the asynchronous lookup returns.
     */
    private void showLivePlayer(PlaybackEventAction playbackEventAction, TvChannel tvChannel, boolean favorite, boolean channelEntitled) {
        LivePlayerFragment contentFragment = (LivePlayerFragment) getContentFragment();

        // Same channel: nothing is pushed. A channel that is not entitled hides the overlay with
        // fromUser true; an entitled one fades the overlay in.
        if (tvChannel.getId().equals(contentFragment.getChannelId())) {
            if (!channelEntitled) {
                hideContentOverlay(true);
            } else {
                showContentOverlayWithFadeIn();
            }
        } else {
            // A different channel replaces the player: the stack is trimmed and a new live player
            // is pushed, using the same background rule as the public path.
            popSkippingPlayerUI();
            // Show the player fragment.
            LivePlayerFragment fragment = LivePlayerFragment.newInstance(tvChannel.getId(), favorite);
            showContentFragment(playbackEventAction, fragment, !channelEntitled, true);
        }
    }

    /**
     * The play option must be a BroadcastPlayOption, or the cast throws. LIVE tunes the channel;
     * LIVE_REPLAY and REPLAY start the broadcast from the start; RECORDING and LIVE_RECORDING open
     * the recording player, whose broadcast is the recording. Other types are ignored.
     */
    public void showMiniEpgAtPlayerStartup(PlayOption playOption) {
        Broadcast broadcast = ((BroadcastPlayOption) playOption).getBroadcast();

        switch (playOption.getType()) {
            case LIVE:
                showMiniEpgAtPlayerStartup(PlaybackEventAction.CARD, broadcast.getChannelId(), false);
                break;
            case LIVE_REPLAY:
            case REPLAY:
                // Playback is started here first, then the mini EPG opens for the broadcast's
                // channel over that playback.
                playbackDetailsManager.startLiveReplay(PlaybackEventAction.START_OVER, broadcast, false, true);
                showEpgForPlayback(broadcast.getChannelId());
                break;
            case RECORDING:
            case LIVE_RECORDING:
                showRecordingPlayer(PlaybackEventAction.CARD, (Recording) broadcast);
                break;
        }
    }

    /**
     * The channel is started before the mini EPG opens. If the TV view is not ready,
     * showEpgForPlayback only logs, so the start request is made but no EPG appears.
     */
    public void showMiniEpgAtPlayerStartup(PlaybackEventAction playbackEventAction, String channelId, boolean favorite) {
        playbackDetailsManager.startChannel(playbackEventAction, channelId, favorite, true);
        showEpgForPlayback(channelId);
    }

    /**
     * Resolves the package for the app channel off the main thread, then starts it with tracking
     * built from the extra events and that package. Whether the TV view is ready is checked when
     * the result arrives; if it is not, the launch is skipped without a log line.
     */
    public void openApp(String appChannelId, List<ModuleAppTracking> additionalEvents) {
        RxUtils.disposeSilently(channelInfoDisposable);
        channelInfoDisposable = Components.get(TvHandler.class)
                .getAppChannelPackageId(appChannelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(packageName -> {
                    Log.d(TAG, "Resolved packageName[" + packageName + "] for App channelId[" + appChannelId + "]");
                    if (playbackDetailsManager.isTvViewReady()) {
                        playbackDetailsManager.startApplication(packageName, AppTracking.getTracking(additionalEvents, packageName));
                    }
                }, throwable -> Log.e(TAG, "Could not get app channel package id", throwable));
    }

    private void showReplayPlayer(Broadcast broadcast, boolean favouritesMode) {
        showReplayPlayer(PlaybackEventAction.UNDEFINED, broadcast, favouritesMode);
    }

    /**
     * Same broadcast as the open replay player: the overlay only fades in. Otherwise the stack is
     * trimmed and a new replay player is pushed. Ids are compared, so a broadcast with a null id
     * never counts as the same one.
     */
    private void showReplayPlayer(PlaybackEventAction playbackEventAction, Broadcast broadcast, boolean favoritesMode) {
        if (activity.isInstanceStateSaved() || broadcast == null) {
            return;
        }

        // In this branch the null checks make a player without data, or a broadcast without an id,
        // fall through and push a new player.
        if (getContentFragment() instanceof ReplayPlayerFragment) {
            ReplayPlayerFragment fragment = (ReplayPlayerFragment) getContentFragment();
            String newBroadcastId = broadcast.getId();

            // In replay player the playback data is the broadcast.
            if (fragment != null && fragment.getPlaybackData() != null
                    && newBroadcastId != null && (newBroadcastId.equals(fragment.getPlaybackData().getId()))) {
                showContentOverlayWithFadeIn();
                return;
            }
        }

        // Before showing the Replay player, let's see what we have on the backstack.
        // -> if the player-ui was higher in the stack, we won't see it any longer
        //    (as it will be popped out)
        popSkippingPlayerUI();

        showContentFragment(playbackEventAction, ReplayPlayerFragment.newInstance(broadcast, favoritesMode));
    }

    private void showRecordingPlayer(Recording recording) {
        showRecordingPlayer(PlaybackEventAction.UNDEFINED, recording);
    }

    /**
     * Whether the device can play the recording is checked before anything else, so the alert
     * appears even when a recording player is already on top.
     */
    public void showRecordingPlayer(PlaybackEventAction playbackEventAction, Recording recording) {
        if (activity.isInstanceStateSaved() || recording == null) {
            return;
        }

        if (!recording.canPlayDashRecordingOnDevice()) {
            showRecordingNotPlayableAlert();
            return;
        }

        // Same recording id: the overlay only fades in. A null id never matches, so it always
        // pushes a new player.
        if (getContentFragment() instanceof RecordingPlayerFragment) {
            RecordingPlayerFragment fragment = (RecordingPlayerFragment) getContentFragment();
            if (recording.getId() != null && recording.getId().equals(fragment.getPlaybackData().getId())) {
                showContentOverlayWithFadeIn();
                return;
            }
        }

        // Before showing the Recording player, let's see what we have on the back stack.
        // -> if the player-ui was higher in the stack, we won't see it any longer
        //    (as it will be popped out)
        popSkippingPlayerUI();

        showContentFragment(playbackEventAction, RecordingPlayerFragment.newInstance(recording));
    }

    public void showVodPlayer(VodVariant variant, VodItem vod) {
        showVodPlayer(PlaybackEventAction.UNDEFINED, variant, vod);
    }

    /**
     * Needs both the variant and the item. Only item ids are compared, so asking for another
     * variant of the item already playing just fades the overlay in over the current player.
     */
    public void showVodPlayer(PlaybackEventAction playbackEventAction, VodVariant variant, VodItem vod) {
        if (activity.isInstanceStateSaved() || variant == null || vod == null) {
            return;
        }

        if (getContentFragment() instanceof VodPlayerFragment) {
            VodPlayerFragment fragment = (VodPlayerFragment) getContentFragment();
            if (vod.getId().equals(fragment.getPlaybackData().getId())) {
                showContentOverlayWithFadeIn();
                return;
            }
        }

        // Before showing the VOD player, let's see what we have on the back stack.
        // -> if the player-ui was higher in the stack, we won't see it any longer
        //    (as it will be popped out)
        popSkippingPlayerUI();

        // Show VOD player.
        showContentFragment(playbackEventAction, VodPlayerFragment.newInstance(variant, vod));
    }

    public void showTrailerPlayer(VodItem vod) {
        // A trailer needs a non-empty trailer URL; without one nothing happens. The event action
        // is always UNDEFINED here.
        if (activity.isInstanceStateSaved() || vod == null || TextUtils.isEmpty(vod.getTrailerPlaybackUrl())) {
            return;
        }

        // Same rule as the VOD player: an open trailer player for the same item id is reused and
        // only faded in.
        if (getContentFragment() instanceof TrailerPlayerFragment) {
            TrailerPlayerFragment fragment = (TrailerPlayerFragment) getContentFragment();
            if (vod.getId().equals(fragment.getPlaybackData().getId())) {
                showContentOverlayWithFadeIn();
                return;
            }
        }

        // Before showing the VOD player, let's see what we have on the back stack.
        // -> if the player-ui was higher in the stack, we won't see it any longer
        //    (as it will be popped out)
        popSkippingPlayerUI();

        // Show VOD player.
        TrailerPlayerFragment fragment = TrailerPlayerFragment.newInstance(vod);
        showContentFragment(PlaybackEventAction.UNDEFINED, fragment);
    }

    public void showRadioPlayer(String channelId, boolean favoriteMode) {
        showRadioPlayer(PlaybackEventAction.UNDEFINED, channelId, favoriteMode);
    }

    /**
     * The channel is reused when its id equals the open radio player's; otherwise the stack is
     * trimmed and a radio player pushed.
     */
    public void showRadioPlayer(PlaybackEventAction playbackEventAction, String channelId, boolean favoriteMode) {
        if (activity.isInstanceStateSaved() || TextUtils.isEmpty(channelId)) {
            return;
        }

        if (getContentFragment() instanceof RadioPlayerFragment) {
            RadioPlayerFragment fragment = (RadioPlayerFragment) getContentFragment();
            if (channelId.equals(fragment.getChannelId())) {
                showContentOverlayWithFadeIn();
                return;
            }
        }

        // Before showing the Radio player, let's see what we have on the backstack.
        // -> if the player-ui was higher in the stack, we won't see it any longer
        //    (as it will be popped out)
        popSkippingPlayerUI();

        // Show Radio player.
        RadioPlayerFragment fragment = RadioPlayerFragment.newInstance(channelId, favoriteMode);
        showContentFragment(playbackEventAction, fragment);
    }

    private void showTutorialPlayer(TutorialPlayerData tutorialItem) {
        showTutorialPlayer(tutorialItem, null);
    }

    /**
     * Any tutorial player already on top is reused whatever item it plays; in that case the
     * callback is neither set nor run.
     */
    public void showTutorialPlayer(TutorialPlayerData tutorialItem, StepCallback callback) {
        if (activity.isInstanceStateSaved() || tutorialItem == null) {
            return;
        }

        if (getContentFragment() instanceof TutorialPlayerFragment) {
            showContentOverlayWithFadeIn();
            return;
        }

        popSkippingPlayerUI();

        TutorialPlayerFragment fragment = TutorialPlayerFragment.newInstance(tutorialItem);
        showContentFragment(PlaybackEventAction.UNDEFINED, fragment);

        // Setting the callback after showContentFragment still comes before the fragment's
        // lifecycle methods, because commitAllowingStateLoss only schedules the transaction.
        if (callback != null) {
            fragment.setStepCallback(callback);
        }
    }

    public void showMovieBingeWatching(String playlistId) {
        showMovieBingeWatching(playlistId, new ArrayList<>());
    }

    public void showMovieBingeWatching(ArrayList<VodItem> playlist) {
        showMovieBingeWatching(null, playlist);
    }

    /**
     * The id overload passes an empty list and the list overload passes a null id. No trimming is
     * done: a VOD player on top gets its own back handling first, and binge-watching is then
     * pushed above what remains.
     */
    private void showMovieBingeWatching(String playlistId, ArrayList<VodItem> playlist) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (getContentFragment() instanceof MovieBingeWatchingFragment) {
            showContentOverlayWithFadeIn();
            return;
        }

        if (getContentFragment() instanceof VodPlayerFragment) {
            VodPlayerFragment playerFragment = (VodPlayerFragment) getContentFragment();
            playerFragment.onBackPressed();
        }

        // Show Binge-Watching  fragment.
        showContentFragment(MovieBingeWatchingFragment.newInstance(playlistId, playlist));
    }

    /**
     * Same pattern as the movie variant: an existing binge screen is only faded in, and an open
     * VOD player runs its back handling before the new screen is pushed.
     */
    public void showEpisodeBingeWatching(VodItem episode, VodVariant variant) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (getContentFragment() instanceof EpisodeBingeWatchingFragment) {
            showContentOverlayWithFadeIn();
            return;
        }

        if (getContentFragment() instanceof VodPlayerFragment) {
            VodPlayerFragment playerFragment = (VodPlayerFragment) getContentFragment();
            playerFragment.onBackPressed();
        }

        // Show Binge-Watching  fragment.
        showContentFragment(EpisodeBingeWatchingFragment.newInstance(episode, variant));
    }

    public void showHome() {
        showHome(HomeFragment.SelectedMenu.DEFAULT, false);
    }

    /**
     * Needs a ready TV view. When home is already displayed, the same menu only closes cancelable
     * dialogs and another menu is selected in place, with no new fragment.
     */
    public void showHome(HomeFragment.SelectedMenu menu, boolean popUp) {
        if (activity.isInstanceStateSaved() || !playbackDetailsManager.isTvViewReady()) {
            return;
        }

        if (isHomeDisplayed()) {
            if (isMenuItemAlreadySelected(menu)) {
                clearAllDialogs();
            } else {
                ((HomeFragment) getContentFragment()).selectMenu(menu.menuId);
            }
            return;
        }
        // With popUp the whole back stack is cleared first, so the new home screen becomes the
        // only entry.
        if (popUp) {
            clearBackStack();
        }
        showContentFragment(HomeFragment.newInstance(menu));

        // Runs after the push, so cancelable dialogs opened over the previous screen do not stay
        // over home.
        clearAllDialogs();
    }

    /**
     * Home counts as displayed only while it is on top and the overlay is showing; home inside a
     * hidden overlay does not count.
     */
    private boolean isHomeDisplayed() {
        return getContentFragment() instanceof HomeFragment && !isStreamDisplayedOnTop();
    }

    /**
     * False whenever home is not the top screen.
     */
    public boolean isMenuItemAlreadySelected(HomeFragment.SelectedMenu menuId) {
        BaseFragment fragment = getContentFragment();
        if (fragment instanceof HomeFragment) {
            return ((HomeFragment) fragment).isMenuSelected(menuId);
        }
        return false;
    }

    /**
     * A new dynamic page is pushed on every call, even when the same page is already on top.
     */
    public void openDynamicPage(PageConfig page) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // Open the configured page
        showContentFragment(DynamicPageFragment.newInstance(page));
    }

    public void openStaticPage(PageConfig page) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // Only the EPG page id is routed, compared case-insensitively with the enum constant's
        // name; any other id is logged and ignored.
        if (PageId.EPG.name().equalsIgnoreCase(page.getId())) {
            showEpgGrid();
        } else {
            Log.w(TAG, "Unhandled static page with ID[" + page.getId() + "]");
        }
    }

    public void showEpgGrid() {
    }

    public void showEpgForPlayback() {
        showEpgForPlayback(null);
    }

    /**
     * Needs a ready TV view. Live, live-replay and unknown players use the given channel, or the
     * current one when it is null. The replay player uses its broadcast's channel, falling back to
     * the current channel. Other player types match no case and show nothing.
     */
    public void showEpgForPlayback(String channelId) {
        if (!playbackDetailsManager.isTvViewReady()) {
            Log.e(TAG, "Could not show the EPG. Playback manager is not initialized yet.");
            return;
        }

        PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();
        switch (playerType) {
            case LIVE_REPLAY_PLAYER:
            case LIVE_PLAYER:
            case UNKNOWN_PLAYER:
                Log.d(TAG, "Show EPG for live playback.");
                showMiniEpg(channelId == null ? playbackDetailsManager.getChannelId() : channelId);
                break;

            case REPLAY_PLAYER:
                Log.d(TAG, "Show EPG for replay playback.");
                Broadcast broadcast = playbackDetailsManager.getReplayPlayerData();
                if (broadcast != null) {
                    showMiniEpg(broadcast.getChannelId());
                } else {
                    showMiniEpg(playbackDetailsManager.getChannelId());
                }
                break;
        }
    }

    private void showMiniEpg(String channelId) {
        showMiniEpg(channelId, null);
    }

    /**
     * Guards, in order: saved state, guest account, then the feature switch, which falls back to
     * home. An existing mini EPG is reused before a new one is built.
     */
    private void showMiniEpg(String channelId, MiniEpgFragment.ChannelSwitchDirection switchDirection) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (accountHandler.isGuest()) {
            Log.d(TAG, "Guide key was press. User is in guest mode -> key will be ignored");
            return;
        }

        if (!Components.get(FeatureControl.class).isMiniEpgEnabled()) {
            showHome();
            return;
        }

        // Mini EPG already the top entry: it is only faded in; the requested channel and direction
        // are not passed to it.
        FragmentManager.BackStackEntry backStackEntry = getCurrentEntryFromBackStack();
        if (backStackEntry != null && BaseFragment.buildTransactionTag(MiniEpgFragment.class).equals(backStackEntry.getName())) {
            Log.d(TAG, "Epg is already on the top of the backstack. Showing content overlay.");
            showContentOverlayWithFadeIn();
            return;
        }

        // Mini EPG one below the top: the stack is popped back to it by name, non-inclusively,
        // removing the entry above. Example: [Home, MiniEpg, Live] becomes [Home, MiniEpg], then
        // the overlay fades in.
        backStackEntry = getPreviousEntryFromBackStack();
        if (backStackEntry != null && BaseFragment.buildTransactionTag(MiniEpgFragment.class).equals(backStackEntry.getName())) {
            Log.d(TAG, "Epg is in the backstack, showing that instance.");
            activity.getFragmentManager().popBackStackImmediate(backStackEntry.getName(), 0);
            showContentOverlayWithFadeIn();
            return;
        }

        // Pop player UI (if necessary).
        popSkippingPlayerUI();

        //Show the mini-epg.
        MiniEpgFragment miniEpgFragment;
        // With a direction the mini EPG opens in channel-switch mode; without one it opens on the
        // channel.
        if (switchDirection != null) {
            miniEpgFragment = MiniEpgFragment.Companion.newInstance(channelId, switchDirection);
        } else {
            miniEpgFragment = MiniEpgFragment.Companion.newInstance(channelId);
        }

        showContentFragment(miniEpgFragment);
    }

    /**
     * Uses the channel currently known to the playback manager; nothing happens while the TV view
     * is not ready.
     */
    public void showMiniEpg() {
        if (accountHandler.isGuest()) {
            Log.d(TAG, "Guide key was press. User is in guest mode -> key will be ignored");
            return;
        }

        if (playbackDetailsManager.isTvViewReady()) {
            showMiniEpg(playbackDetailsManager.getChannelId());
        }
    }

    /**
     * Show the Mini EPG fragment with given channel switch direction.
     *
     * @param switchDirection Direction of the channel switch.
     */
    public void showMiniEpg(MiniEpgFragment.ChannelSwitchDirection switchDirection) {
        if (accountHandler.isGuest()) {
            Log.d(TAG, "Guide key was press. User is in guest mode -> key will be ignored");
            return;
        }

        // Like the no-argument variant, this silently does nothing while the TV view is not ready.
        if (playbackDetailsManager.isTvViewReady()) {
            showMiniEpg(playbackDetailsManager.getChannelId(), switchDirection);
        }
    }

    /**
     * Show the EPG when guide button pressed.
     * From the VOD or recording player we tune to the last live channel,
     * in other cases the EPG is shown for the current playback.
     */
    public void showEpgFromGuideButton() {
        Log.d(TAG, "Show EPG from guide button press");
        if (accountHandler.isGuest()) {
            Log.d(TAG, "Guide key was press. User is in guest mode -> key will be ignored");
            return;
        }

        // Cancelable dialogs are closed before any branch, so the guide key dismisses them even
        // when the result is only an overlay toggle.
        clearAllDialogs();
        BaseFragment topFragment = getContentFragment();
        // With the mini EPG on top the key toggles the overlay: visible hides, hidden shows.
        if (topFragment instanceof MiniEpgFragment) {
            if (isContentOverlayDisplayed()) {
                hideContentOverlay();
            } else {
                Log.d(TAG, "Show EPG from guide button press - open TV guide");
                showContentOverlay();
            }
        } else if (topFragment instanceof VodPlayerFragment || topFragment instanceof RecordingPlayerFragment) {
            if (playbackDetailsManager != null) {
                Log.d(TAG, "Show EPG from guide button press - from VOD or RECORDING player");
                playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.BTN_GUIDE, false, false, true);
            } else {
                Log.w(TAG, "Cannot show EPG from guide button press: null PlaybackDetailsManager");
            }
        } else {
            Log.d(TAG, "Show EPG from guide button press - from the app - other cases");
            showEpgForPlayback();
        }
    }

    /**
     * The flag is forwarded as the third argument, which the three-argument overload passes to the
     * fragment as isFromSuggestionRow.
     */
    public void showBroadcastDetails(Broadcast broadcast, boolean playHiddenWhenBackPressed) {
        showBroadcastDetails(broadcast, null, playHiddenWhenBackPressed);
    }

    public void showBroadcastDetails(Broadcast broadcast, TvChannel channel) {
        showBroadcastDetails(broadcast, channel, false);
    }

    /**
     * Show the broadcast details page with preselected channel icon.
     *
     * @param broadcast The broadcast to show information for.
     * @param channel   The channel for the given broadcast.
     */
    public void showBroadcastDetails(Broadcast broadcast, TvChannel channel, boolean isFromSuggestionRow) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // Placeholder DummyBroadcast entries are rejected along with null, so grid gaps cannot
        // open a details page.
        if (broadcast == null || broadcast instanceof DummyBroadcast) {
            Log.w(TAG, "Cannot open details for a missing or dummy broadcast");
            return;
        }

        // Unlike the id-based overload, showContentOverlay is not called first;
        // showContentFragment still makes the overlay visible, but without its focus request and
        // content-shown notifications.
        showContentFragment(BroadcastDetailsFragment.newInstance(broadcast, channel, isFromSuggestionRow));
    }

    public void showBroadcastDetails(Broadcast broadcast) {
        showBroadcastDetails(broadcast, false);
    }

    public void showBroadcastDetails(String broadcastId) {
        showBroadcastDetails(broadcastId, null);
    }

    /**
     * Show the broadcast details page with preselected channel icon.
     *
     * @param broadcastId        The id of the broadcast to show information for.
     * @param initialChannelLogo The channel of the broadcast.
     */
    public void showBroadcastDetails(String broadcastId, TvChannel initialChannelLogo) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (TextUtils.isEmpty(broadcastId)) {
            Log.w(TAG, "Cannot open detail page without valid broadcast.");
            return;
        }
        // showContentOverlay runs before the push, so its focus request and content-shown
        // notifications apply to the fragment now in the container, not to the details page added
        // next.
        showContentOverlay();
        showContentFragment(BroadcastDetailsFragment.newInstance(broadcastId, initialChannelLogo));
    }

    /**
     * Closes only a details page on top that was opened for this broadcast id; any other top
     * screen is left alone.
     */
    public void closeBroadcastDetailPage(String broadcastId) {
        BaseFragment fragment = getContentFragment();
        if (fragment instanceof BroadcastDetailsFragment
                && ((BroadcastDetailsFragment) fragment).isOpenedFor(broadcastId)) {
            clearAllDialogs();
            // popBackStack is scheduled, not immediate, so the page is still on top right after
            // this returns.
            activity.getFragmentManager().popBackStack();
        }
    }

    /**
     * Show the series recording detail page for a given broadcast.
     *
     * @param episodeRecording The broadcast part of a series to show information for.
     * @param fromFavorite     True if opened from favorite gallery
     */
    public void showSeriesRecordingDetailPage(Recording episodeRecording, boolean fromFavorite, boolean isFromSuggestionRow) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (episodeRecording == null) {
            Log.w(TAG, "Cannot open detail page without valid broadcast.");
            return;
        }

        // As with the id-based broadcast page, the overlay is shown before the push, so its
        // notifications concern the fragment that was on top.
        showContentOverlay();
        showContentFragment(SeriesRecordingDetailsFragment.newInstance(episodeRecording, fromFavorite, isFromSuggestionRow));
    }

    /**
     * Show the series recording detail page for a given broadcast.
     *
     * @param episodeRecording The broadcast part of a series to show information for.
     * @param fromFavorite     True if opened from favorite gallery
     */
    public void showSeriesRecordingDetailPage(Recording episodeRecording, boolean fromFavorite) {
        showSeriesRecordingDetailPage(episodeRecording, fromFavorite, false);
    }


    /**
     * Show the series recording detail page for a given broadcast.
     *
     * @param seriesRecording The series recording to show information for.
     * @param fromFavorite    True if opened from the favorite gallery.
     */
    public void showSeriesRecordingDetailPage(SeriesRecording seriesRecording, boolean fromFavorite) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (seriesRecording == null) {
            Log.w(TAG, "Cannot open detail page without valid series.");
            return;
        }
        showContentFragment(SeriesRecordingDetailsFragment.newInstance(seriesRecording, fromFavorite));
    }

    /**
     * Show the VOD movie details for a given VOD id.
     *
     * @param movieId The id of the movie item to show.
     */
    public void showVodMovieDetails(String movieId) {
        if (activity.isInstanceStateSaved()) {
            return;
        }
        // Unlike the series overloads, the movie id is not checked for being empty before the page
        // is pushed.
        showContentOverlay();
        showContentFragment(MovieDetailsFragment.newInstance(movieId));
    }

    /**
     * Show the VOD movie details for the given vod item.
     *
     * @param movie The movie item to show.
     */
    public void showVodMovieDetails(VodItem movie) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // A null movie is logged and ignored; the id-based overload has no such check.
        if (movie == null) {
            Log.w(TAG, "Cannot open detail page without valid movie.");
            return;
        }

        showContentFragment(MovieDetailsFragment.newInstance(movie));
    }

    /**
     * Show the VOD series details with the given series id.
     *
     * @param seriesId The id of the series item to show.
     */
    public void showVodSeriesDetails(String seriesId) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // An empty or null series id is logged and ignored; the log line prints it as it was
        // received.
        if (TextUtils.isEmpty(seriesId)) {
            Log.w(TAG, "Cannot open detail page without valid seriesId: " + seriesId);
            return;
        }

        showContentFragment(VodSeriesDetailsFragment.newInstance(seriesId));
    }

    /**
     * Show the VOD series details with the given series id.
     *
     * @param seriesId The id of the series item to show.
     * @param episodeId to scroll to  at the desired episode
     */
    public void showVodSeriesDetails(String seriesId, VodItem episodeId) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (TextUtils.isEmpty(seriesId)) {
            Log.w(TAG, "Cannot open detail page without valid seriesId: " + seriesId);
            return;
        }

        showContentFragment(VodSeriesDetailsFragment.newInstance(seriesId, episodeId));
    }

    /**
     * Show the TV series details with the given series id.
     *
     * @param seriesId The id of the series item to show.
     */
    public void showTvSeriesDetails(String seriesId) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (TextUtils.isEmpty(seriesId)) {
            Log.w(TAG, "Cannot open detail page without valid seriesId: " + seriesId);
            return;
        }

        showContentFragment(TvSeriesDetailsFragment.newInstance(seriesId));
    }

    /**
     * Show the broadcast details for the given broadcast.
     *
     * @param title     The title of the notification to be shown.
     * @param message   The message of the notification to be shown.
     * @param broadcast The broadcast to show details for.
     */
    public void showBroadcastDetail(String title, String message, Broadcast broadcast) {
        showBroadcastDetails(broadcast);
        showNotification(new Notification.Builder()
                .title(title)
                .subtext(message)
                .iconId(R.drawable.ic_transaction_error)
                .build()
        );
    }

    public void showDialog(BaseDialogFragment dialogFragment) {
        showDialog(dialogFragment, false);
    }

    /**
     * Shown when forced, when no dialog is active, or when its priority is at least the active
     * dialog's. Example: active priority 5, new 3 is dropped silently, new 5 is shown. A shown
     * dialog goes through showDialogFragment, which closes the whole dialog stack.
     */
    public void showDialog(BaseDialogFragment dialogFragment, boolean forceShow) {
        BaseDialogFragment activeDialog = getDialogFragment();
        if (forceShow || activeDialog == null
                || (dialogFragment.getPriority() >= activeDialog.getPriority())) {
            showDialogFragment(dialogFragment);
        }
    }

    /**
     * Stacked above any open dialog instead of replacing it, and dismissed by its only button.
     */
    public void showErrorDialog(String title, String description) {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.title(title);
        builder.description(description);
        builder.addButton(0, translator.get("CLOSE_BUTTON"));
        builder.dismissOnBtnClick(true);

        showDialogOnTop(builder.build());
    }

    /**
     * Show the given hints in a hint dialog.
     *
     * @param hints The hint items to be shown in the dialog.
     */
    public void showHints(Collection<Hint> hints) {
        showHints(null, hints);
    }

    /**
     * Show the given hints in a hint dialog.
     *
     * @param dialogListener The dialog listener.
     * @param hints          The hint items to be shown in the dialog.
     */
    public void showHints(BaseDialogFragment.DialogListener dialogListener, Collection<Hint> hints) {
        // The collection is copied into an array for the varargs overload; an empty collection
        // gives a dialog with no hints.
        showHints(dialogListener, hints.toArray(new Hint[0]));
    }

    /**
     * Show the given hints in a hint dialog.
     *
     * @param dialogListener The dialog listener.
     * @param hints          The hint items to be shown in the dialog.
     */
    public void showHints(BaseDialogFragment.DialogListener dialogListener, Hint... hints) {
        // The listener is set even when null, and the hints dialog is stacked above any open
        // dialog.
        BaseDialogFragment dialogFragment = HintsDialog.newInstance(hints);
        dialogFragment.setDialogListener(dialogListener);
        showDialogOnTop(dialogFragment);
    }

    /**
     * Open hint dialog only for the first time when it's the corresponding page entered.
     *
     * @param hintId The hint identifier to be opened when the corresponding page is opened
     *               for the first time.
     */
    public void openFirstTimeHint(String hintId) {
        openFirstTimeHint(hintId, null);
    }

    /**
     * Open hint dialog only for the first time when it's the corresponding page entered.
     *
     * @param hintId         The hint identifier to be opened when the corresponding page is opened
     *                       for the first time.
     * @param dialogListener The dialog listener.
     */
    public void openFirstTimeHint(String hintId, BaseDialogFragment.DialogListener dialogListener) {
        // An id not in the configuration ends the call without a lookup.
        Hint hint = getHintById(hintId);
        if (hint == null) {
            return;
        }

        // Asks the config handler whether the hint was viewed and shows it only when it was not.
        // The answer arrives on the main thread, so the dialog may open after the caller has moved
        // on.
        hintDisposable = Components.get(ConfigHandler.class).isHintViewed(hintId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isViewed -> {
                    if (!isViewed) {
                        showHints(dialogListener, hint);
                    }
                });
    }

    /**
     * Get the hint item belonging to the given hint identifier.
     *
     * @param id The hint identifier.
     * @return the found hint item or null if there is no such one.
     */
    private Hint getHintById(String id) {
        // Linear scan of the configured hints; the first id match wins. A null or empty id, or no
        // configured hints, gives null.
        Config config = Components.get(Config.class);
        if (!TextUtils.isEmpty(id) && config.getHints() != null) {
            for (Hint hint : config.getHints()) {
                if (hint.getId().equals(id)) {
                    return hint;
                }
            }
        }
        return null;
    }

    /**
     * Force-closes every stacked dialog, including non-cancelable ones, then shows this fragment
     * after 200 ms under the fixed tag of slot 0. It is skipped when that slot is still taken or
     * the fragment is already added or visible.
     */
    protected void showDialogFragment(DialogFragment fragment) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        clearAllDialogs(true);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Execute the pending transactions first.
            FragmentManager manager = activity.getFragmentManager();
            // Running pending transactions flushes the dismissals queued by clearAllDialogs(true),
            // so the slot-0 lookup does not find a dialog that was just dismissed.
            manager.executePendingTransactions();

            // Example: two calls within 200 ms. The first delayed block to run takes slot 0, and
            // the second finds the tag taken and drops its dialog.
            BaseDialogFragment dialogFragment = (BaseDialogFragment) manager.findFragmentByTag("dialog_fragments0");
            if (dialogFragment == null && !fragment.isAdded() && !fragment.isVisible()) {
                fragment.show(manager, "dialog_fragments0");
            }
        }, 200);
    }

    /**
     * The counter goes up before show, so stacked dialogs get tags from 1 upward and slot 0 stays
     * for showDialogFragment. Example: counter 2 gives the tag for slot 3. A fragment that is
     * already added is ignored without using a slot.
     */
    public void showDialogOnTop(DialogFragment fragment) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (!fragment.isAdded()) {
            dialogsCounter++;
            fragment.show(activity.getFragmentManager(), "dialog_fragments" + dialogsCounter);
        }
    }

    /**
     * Null notifications are ignored; the manager is created in init and queues what it receives.
     */
    public void showNotification(Notification notification) {
        if (notification != null) {
            notificationManager.addNotification(notification);
        }
    }

    /**
     * Shown only while one of the four player screens in isPlayerFragment is on top and the item
     * has a real rating, neither NotReceived nor Undefined. Labels are joined with commas, and
     * null labels give an empty subtext. Any exception, such as a null item, is logged rather than
     * thrown.
     */
    public void showParentalNotification(ContentItem item) {
        try {
            if (isPlayerFragment() && item.getParentalRating() != null
                    && !ParentalRating.NotReceived.equals(item.getParentalRating())
                    && !ParentalRating.Undefined.equals(item.getParentalRating())) {
                Notification.Builder notification = new Notification.Builder();

                List<String> ratingLabels = item.getParentalRatingLabel();
                notification.subtext(TextUtils.join(",", ratingLabels != null ? ratingLabels : Collections.emptyList()));
                notification.iconId(UiUtils.getParentalRatingNotificationIcon(item.getParentalRating(), item.isSelfParental()));
                notification.notificationType(Notification.NotificationType.PARENTAL_AGE_RATING);

                showNotification(notification.build());
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not show the parental notification", e);
        }
    }

    /**
     * @return true if the content on top is a vod, live or replay player or the mini EPG.
     */
    private boolean isPlayerFragment() {
        // Radio, recording, trailer and tutorial players are not in this list, so they get no
        // parental notification.
        BaseFragment contentFragment = getContentFragment();
        return  contentFragment instanceof VodPlayerFragment
                || contentFragment instanceof LivePlayerFragment
                || contentFragment instanceof MiniEpgFragment
                || contentFragment instanceof ReplayPlayerFragment;
    }

    /**
     * Closes cancelable dialogs and shows a success notification. If the product maps to a
     * variant, VOD playback of that variant starts and a callback later hides the notification.
     * Otherwise, with the stream on top, the last channel is retuned.
     */
    public void showPurchaseTransactionNotification(VodItem vod, String productId) {
        // Clear the possibly opened dialog.
        clearAllDialogs();

        Notification.Builder notificationBuilder = new Notification.Builder()
                .title(translator.get("NOTIFICATION_PURCHASE_SUCCESS_TITLE"))
                .subtext(translator.get("NOTIFICATION_PURCHASE_SUCCESS_BODY"))
                .iconId(R.drawable.ico_checkmark);

        Notification notification = notificationBuilder.build();
        showNotification(notification);

        // Created before vodVariant is assigned below; it reads the field when invoked, so it sees
        // the value assigned here or any later overwrite.
        IPlaybackDetailsCallback playbackCallback = new IPlaybackDetailsCallback() {
            @Override
            public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
                // The notification is hidden only once playback has started and the manager
                // reports this item with the stored variant as playing.
                if (vod != null && details.getState() == PlaybackState.Started
                        && playbackDetailsManager.isVodPlaying(vod, vodVariant)) {
                    notification.hideNotification();
                }
            }

            @Override
            public void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason failureReason, Throwable error) {
                // if the purchased item has the same id as the one started for the playback, hide the notification
                if (vod != null && !TextUtils.isEmpty(vod.getId())
                        && vod.getId().equals(playbackDetailsManager.getStartedDetails().getProviderId())) {
                    notification.hideNotification();
                    Log.d(TAG, "Purchase commit failed." + details);
                }
            }
        };
        // A null item or product id clears the stored variant, so no VOD player is started for
        // this purchase.
        if (vod != null && productId != null) {
            vodVariant = vod.getVariantForProduct(productId);
        } else {
            vodVariant = null;
        }

        // The callback is registered after the player is requested; events from playback started
        // earlier reach it only if they arrive after registration.
        if (vodVariant != null) {
            showVodPlayer(vodVariant, vod);
            playbackDetailsManager.registerCallback(playbackCallback);
        } else if (isStreamDisplayedOnTop()) {
            reloadLastChannel();
        }
    }

    /**
     * Retunes only when channel data exists, with RESUME as the reported action.
     */
    private void reloadLastChannel() {
        if (playbackDetailsManager.getChannelData() != null) {
            playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.RESUME);
        }
    }

    /**
     * The flag picks the keys. Example: true gives the rental-limit title and body, false the
     * generic ones. Both use the long timeout.
     */
    public void showRentFailedNotification(boolean rentLimitReached) {
        // Clear the possibly opened dialog.
        clearAllDialogs();

        Notification.Builder notificationBuilder = new Notification.Builder()
                .title(translator.get(rentLimitReached ?
                        "ERR_RENTAL_LIMIT_ERROR_TITLE" : "ERR_RENTAL_GENERIC_TITLE"))
                .subtext(translator.get(rentLimitReached ?
                        "ERR_RENTAL_LIMIT_ERROR_BODY" : "ERR_RENTAL_GENERIC_BODY"))
                .iconId(R.drawable.ico_close_small)
                .timeout(Notification.Timeout.LENGTH_LONG);

        showNotification(notificationBuilder.build());
    }

    public void showSecretPage() {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        showContentOverlay();
        showContentFragment(uiComponentProvider.newSecretPageInstance());
    }

    /**
     * Builds a VIEW intent from the tile's deep link and asks the playback manager to start the
     * fixed package with it. Returns the manager's result, or -1 when the TV view is not ready.
     */
    public long openNetflix(RecTile tile) {
        Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tile.getDeepLink()));
        if (playbackDetailsManager.isTvViewReady()) {
            return playbackDetailsManager.startApplication("com.netflix.ninja", deeplinkIntent);
        }

        return -1;
    }

    /**
     * The feature switch picks the in-app search screen; otherwise the system assist intent is
     * sent.
     */
    public void openSearch() {
        if (Components.get(FeatureControl.class).hasSearch()) {
            openLocalSearch();
        } else {
            openGlobalSearch();
        }
    }

    private void openLocalSearch() {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        showContentFragment(new SearchFragment());
    }

    private void openGlobalSearch() {
        try {
            // NEW_TASK and RESET_TASK_IF_NEEDED start the assistant in its own task. Failures such
            // as no handling activity are logged and nothing else happens.
            Intent intent = new Intent(Intent.ACTION_ASSIST);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("search_type", 2);

            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Could not open the global search.", e);
        }
    }

    /**
     * Looks through recent tasks for one whose top activity belongs to the named package and moves
     * the first match to the front. With no match the content overlay is shown instead. Any
     * exception is logged and leaves the screen unchanged.
     */
    @SuppressLint("MissingPermission")
    @TargetApi(23)
    public void openGlobalSearchFromHistory() {
        try {
            int recentFragmentTaskId = -1;
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for as many recent tasks as the system returns, and excluded
            // tasks are included in the list.
            List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_WITH_EXCLUDED);

            for (ActivityManager.RecentTaskInfo t : recentTasks) {
                if (t != null && t.topActivity != null
                        && "com.google.android.katniss".equals(t.topActivity.getPackageName())) {
                    recentFragmentTaskId = t.id;
                    am.moveTaskToFront(recentFragmentTaskId, ActivityManager.MOVE_TASK_NO_USER_ACTION);
                    break;
                }
            }

            // -1 is kept only when no match was found, since a found task's id replaces it.
            if (recentFragmentTaskId == -1) {
                showContentOverlay();
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not open the search from history.", e);
        }
    }

    /**
     * With clearAppStack set the intent carries only FLAG_ACTIVITY_BROUGHT_TO_FRONT, otherwise
     * only FLAG_ACTIVITY_CLEAR_TOP; setFlags replaces any other flags. A missing settings activity
     * is logged instead of thrown. The device-name and date/time variants below follow the same
     * pattern.
     */
    public void openAndroidWifiSettings(boolean clearAppStack) {
        try {
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            intent.setFlags(clearAppStack ? Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT : Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Could not open the Android WiFi settings!", e);
        }
    }

    public void openAndroidDeviceNameSettings(boolean clearAppStack) {
        try {
            Intent intent = new Intent("android.settings.DEVICE_NAME");
            intent.setFlags(clearAppStack ? Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT : Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Could not open the Android Device name settings!", e);
        }
    }

    public void openAndroidDateTimeSettings(boolean clearAppStack) {
        try {
            Intent intent = new Intent("android.settings.DATE_SETTINGS");
            intent.setFlags(clearAppStack ? Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT : Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Could not open the Android Date/Time settings!", e);
        }
    }

    /**
     * Runs only with the stream on top, which is the same condition as isStreamDisplayedOnTop, and
     * only when at least one subtitle or audio track exists. The dialog goes through
     * showDialogFragment, so open dialogs are closed and it appears after the delay.
     */
    public void showPlayerOptionsDialog() {
        if (getContentFragment() instanceof BasePlayerFragment || !isContentOverlayDisplayed()) {
            ArrayList<TvTrackInfo> audioTracks = playbackDetailsManager.getAvailableAudioTracks(1);
            ArrayList<TvTrackInfo> subtitleTracks = playbackDetailsManager.getAvailableSubtitlesTracks(1);

            // Only open the audio/subtitle option dialog if there are tracks available.
            if (!subtitleTracks.isEmpty() || !audioTracks.isEmpty()) {

                PlaybackDetails pd = playbackDetailsManager.getExclusiveDetails();

                // With no current subtitle the dialog preselects the subtitles-off entry key; with
                // no current audio track it gets null.
                TvTrackInfo currentSubtitleTrackInfo = pd.getCurrentSubtitleTrack();
                TvTrackInfo currentAudioTrackInfo = pd.getCurrentAudioTrack();
                showDialogFragment(PlayerTvTrackDialogFragment.newInstance(
                        subtitleTracks,
                        audioTracks,
                        currentSubtitleTrackInfo != null ? currentSubtitleTrackInfo.getId() : "SCREEN_SUBTITLE_OFF",
                        currentAudioTrackInfo != null ? currentAudioTrackInfo.getId() : null));
            }
        }
    }

    /**
     * Maps the player type recorded by the playback manager to the matching show method and that
     * player's stored data. LIVE_REPLAY_PLAYER opens the live player, and UNKNOWN_PLAYER matches
     * no case and does nothing. Each target keeps its own guards, so the live path still needs a
     * finished startup.
     */
    public void showPlayerUI() {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // Start player fragments from playback manager
        PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();
        boolean isFavourite = playbackDetailsManager.isFavorite();
        switch (playerType) {
            case LIVE_REPLAY_PLAYER:
            case LIVE_PLAYER:
                showLivePlayer(playbackDetailsManager.getChannelId(), isFavourite);
                break;

            case REPLAY_PLAYER:
                showReplayPlayer(playbackDetailsManager.getReplayPlayerData(), isFavourite);
                break;

            case RECORDING_PLAYER:
                showRecordingPlayer(playbackDetailsManager.getRecordingPlayerData());
                break;

            case VOD_PLAYER:
                VodItem vod = playbackDetailsManager.getVodPlayerData();
                showVodPlayer(playbackDetailsManager.getVodVariantPlayerData(), vod);
                break;

            case TRAILER_PLAYER:
                showTrailerPlayer(playbackDetailsManager.getTrailerPlayerData());
                break;

            case TUTORIAL_PLAYER:
                showTutorialPlayer(playbackDetailsManager.getTutorialPlayerData());
                break;

            case RADIO_PLAYER:
                showRadioPlayer(playbackDetailsManager.getChannelId(), isFavourite);
                break;
        }
    }

    /**
     * Needs a ready TV view. Content blocked by parental control leads to goBack instead of a
     * details page. Otherwise the top entry, expected to be the player, is popped and the details
     * page for the playing item is opened.
     */
    public void showNewDetailPageByPlayer() {
        if (!playbackDetailsManager.isTvViewReady()) {
            return;
        }

        PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();
        ContentItem item = PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get());
        if (parentalControlManager.blockContent(item)) {
            goBack();
            return;
        }

        // After the state is saved the pop throws IllegalStateException; it is logged and the
        // details page is still requested, although each show method then returns early on its own
        // state check.
        try {
            // Pop the player before opening the detail page.
            getActivity().getFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException e){
            Log.e(TAG,"Can not perform this action after onSaveInstanceState: " + e);
        }

        // Live, radio and tutorial players match no branch: the player is popped and no details
        // page follows.
        if (playerType == PlaybackDetailsManager.PlayerType.VOD_PLAYER) {
            showVodMovieDetails(playbackDetailsManager.getVodPlayerData());
        } else if (playerType == PlaybackDetailsManager.PlayerType.RECORDING_PLAYER) {
            showRecordingOrBroadcastDetailPageByPlayerData();
        } else if (playerType == PlaybackDetailsManager.PlayerType.TRAILER_PLAYER) {
            VodItem trailerItem = playbackDetailsManager.getTrailerPlayerData();
            if (trailerItem.isEpisode()) {
                showVodSeriesDetails(trailerItem.getSeriesId(), trailerItem);
            } else {
                showVodMovieDetails(trailerItem);
            }
        } else if (playerType == PlaybackDetailsManager.PlayerType.REPLAY_PLAYER) {
            showBroadcastDetails(playbackDetailsManager.getReplayPlayerData());
        }
    }

    /**
     * Asks the PVR handler for the series of the playing recording and uses only its first
     * emission. A series with more than one episode opens the series page; one episode, null or an
     * error opens the broadcast page. A source that completes without emitting opens nothing.
     */
    private void showRecordingOrBroadcastDetailPageByPlayerData() {
        if (playbackDetailsManager.isTvViewReady()) {
            RxUtils.disposeSilently(seriesRecordingsDisposable);

            Broadcast broadcast = playbackDetailsManager.getRecordingPlayerData();
            seriesRecordingsDisposable = pvrHandler.getSeriesRecording(broadcast)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .firstElement()
                    .subscribe(recordingSeries -> {
                        if (recordingSeries != null && recordingSeries.getEpisodeCount() > 1) {
                            showSeriesRecordingDetailPage(recordingSeries, false);
                        } else {
                            showBroadcastDetails(broadcast);
                        }
                    }, throwable -> showBroadcastDetails(broadcast));
        }
    }

    /**
     * The update screen is closed first. Mandatory goes through the priority check of showDialog
     * and replaces the dialog stack; Automatic is stacked on top; other urgencies are logged.
     */
    public void showSystemUpdateApplyDialog(UpdateUrgency urgency) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        closeSystemUpdateFragment();
        switch (urgency) {
            case Mandatory:
                showDialog(SystemUpdateMandatoryDialog.newInstance());
                break;

            case Automatic:
                showDialogOnTop(SystemUpdateAutomaticDialog.newInstance());
                break;

            default:
                Log.d(TAG, "Invalid system update urgency: " + urgency);
                break;
        }
    }

    /**
     * The priority value is passed to the builder as is. Dialogs are closed before the
     * notification appears, so it is not shown under a cancelable dialog.
     */
    public void showSystemUpdateFailedNotification() {
        Notification.Builder updatedFailedNotification = new Notification.Builder()
                .priority(101)
                .title(translator.get("UPGRADE_FAILED_ALERT_TITLE"));
        Notification notification = updatedFailedNotification.build();

        closeSystemUpdateFragment();
        clearAllDialogs();
        showNotification(notification);
    }

    public void closeSystemUpdateFragment() {
        getContentFragment();
    }

    /**
     * Cancels both fades and the branding animations and disposes four subscriptions. The channel
     * lookup and entitlement subscriptions are not in this list, so a pending live switch can
     * still complete after the stop.
     */
    public void onActivityStopped() {
        AnimatorUtils.cancelAnimators(contentFadeInAnimator, contentFadeOutAnimator);
        pageBrandingManager.cancelAnimations();

        RxUtils.disposeSilently(hintDisposable,
                seriesRecordingsDisposable,
                authenticateDisposable,
                uiLanguageDisposable);
    }

    public void hideLoadingIndicator() {
        PlayerFragment playerFragment = getPlayerFragment();
        if (playerFragment != null) {
            playerFragment.hideLoadingIndicator();
        }
    }

    /**
     * Pushes with the overlay visible and without a user flag.
     */
    protected void showContentFragment(BaseFragment fragment) {
        showContentFragment(fragment, false, false);
    }

    /**
     * Replaces the overlay content and adds a back-stack entry whose name equals the fragment's
     * tag; the tag and name lookups elsewhere depend on that match. Branding is updated for the
     * new fragment before the commit.
     */
    private void showContentFragment(BaseFragment fragment, boolean showCurrentOverlayScreenInBg, boolean isFromUser) {
        Log.d(TAG, "Showing content fragment: " + fragment.getTransactionTag());
        FragmentTransaction ft = activity.getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_overlay, fragment, fragment.getTransactionTag())
                .addToBackStack(fragment.getTransactionTag());

        pageBrandingManager.handlePlayerBackgroundChange(fragment);
        // commitAllowingStateLoss only schedules the transaction, so getContentFragment returns
        // the previous fragment until it has run.
        ft.commitAllowingStateLoss();

        // In background mode the overlay is hidden through hideContentOverlay, so the new fragment
        // sits behind it. Otherwise visibility is set directly, skipping the focus and
        // notification steps of showContentOverlay.
        if (showCurrentOverlayScreenInBg) {
            hideContentOverlay(isFromUser);
        } else {
            fragmentOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void showContentFragment(PlaybackEventAction playbackEventAction, BasePlayerFragment fragment) {
        showContentFragment(playbackEventAction, fragment, false, false);
    }

    /**
     * A non-null action is stored in the fragment's arguments, creating the bundle when missing,
     * before the shared push runs. A null action leaves the arguments untouched.
     */
    private void showContentFragment(PlaybackEventAction playbackEventAction, BasePlayerFragment fragment, boolean showCurrentOverlayScreenInBg, boolean isFromUser) {
        if (playbackEventAction != null) {
            // Include the new PlaybackEventAction in the fragment arguments.
            Bundle fragmentArgs = fragment.getArguments();
            if (fragmentArgs == null) {
                fragmentArgs = new Bundle();
            }
            fragmentArgs.putSerializable("tv.3ss.extra.PLAYBACK_EVENT_ACTION", playbackEventAction);
            fragment.setArguments(fragmentArgs);
        }
        showContentFragment(fragment, showCurrentOverlayScreenInBg, isFromUser);
    }

    /**
     * The overlay is shown before the push, and the factory receives a null argument.
     */
    public void showLoginFragment() {
        showContentOverlay();
        showContentFragment(uiComponentProvider.newLoginPageInstance(null));
    }

    /**
     * Here this startup step, and the ones below up to the contract screen, shows no screen and
     * reports the step finished at once; a null callback throws.
     */
    public void showLandingFragment(StepCallback stepCallback) {
        stepCallback.onFinished();
    }

    public void showLoadingScreen(StepCallback callback) {
        callback.onFinished();
    }

    public void showSubscriptionDetailsScreen(StepCallback callback) {
        callback.onFinished();
    }

    public void showSubscriptionStep(StepCallback callback, VodItem playItem) {
        callback.onFinished();
    }
    public void showSubscriptionStep(StepCallback callback, String productId) {
        callback.onFinished();
    }

    public void showContractScreen(StepCallback callback, List<Contract> contracts) {
        callback.onFinished();
    }

    /**
     * Despite being a fragment class, the login screen goes through showDialog, so the priority
     * check applies and a shown one replaces the dialog stack.
     */
    public void showLoginFragment(LoginError loginError) {
        showDialog(LoginFragment.newInstance(loginError));
    }

    public void showLineNumberFragment() {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        showContentOverlay();
        showContentFragment(uiComponentProvider.newLinenumberScreen());
    }

    public void showLineNumberError(DeviceRegistrationError error) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        showContentOverlay();
        showContentFragment(uiComponentProvider.newLinenumberScreen(error));
    }

    /**
     * The rent, buy, products and channel-subscription dialogs below are stacked on top of any
     * open dialog rather than replacing it.
     */
    public void showRentConfirmationDialog(VodItem vodItem, Product product) {
        showDialogOnTop(RentConfirmationDialog.newInstance(vodItem, product));
    }

    public void showBuyConfirmationDialog(VodItem vodItem, Product product) {
        showDialogOnTop(BuyConfirmationDialog.newInstance(vodItem, product));
    }

    public void showProductsDialog(VodItem vodItem) {
        showDialogOnTop(ProductsDialog.newInstance(vodItem));
    }

    /**
     * The success callback is attached before the dialog is shown, and the dialog is stacked above
     * any open one.
     */
    public void showSubscribeConfirmationDialog(String productId, VodItem vodItem, SubscribeConfirmationDialog.OnPurchaseSuccessCallback successCallback) {
        SubscribeConfirmationDialog dialog = SubscribeConfirmationDialog.newInstance(productId, vodItem);
        dialog.setOnPurchaseSuccessCallback(successCallback);
        showDialogOnTop(dialog);
    }

    /**
     * Same dialog as showSubscribeConfirmationDialog, but shown through showDialog: it obeys the
     * priority check and, when shown, closes every other dialog first.
     */
    public void showSubscribeConfirmationDialogWithClear(String productId, VodItem vodItem, SubscribeConfirmationDialog.OnPurchaseSuccessCallback successCallback) {
        SubscribeConfirmationDialog dialog = SubscribeConfirmationDialog.newInstance(productId, vodItem);
        dialog.setOnPurchaseSuccessCallback(successCallback);
        showDialog(dialog);
    }

    public void showChannelSubscribeDialog(TvChannel tvChannel) {
        showDialogOnTop(ChannelSubscriptionDialog.newInstance(tvChannel));
    }

    /**
     * With replaceCurrent the tag of the topmost live dialog, found by the same downward scan as
     * getDialogFragment, is passed to the subclass. The tag is null when not replacing or when no
     * dialog is open. The new dialog is still stacked under a fresh tag.
     */
    public void showChannelSwitchDialog(String channelId, boolean replaceCurrent) {
        String dialogToReplace = null;
        if (replaceCurrent) {
            for (int i = dialogsCounter; i >= 0; i--) {
                BaseDialogFragment dialog = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_fragments" + i);
                if (dialog != null && dialog.isAdded() && !dialog.isDismissed()) {
                    dialogToReplace = "dialog_fragments" + i;
                    break;
                }
            }
        }
        showDialogOnTop(createSwitchChannelDialog(channelId, dialogToReplace));
    }

    /**
     * Subclasses build the channel-switch dialog; dialogToReplace may be null.
     */
    protected abstract BaseDialogFragment createSwitchChannelDialog(String channelId, String dialogToReplace);

    /**
     * Admin PIN entry using the admin attempt counter and failure timestamp settings. Parental
     * control is switched off for the dialog when the item is restricted. The buy variant below
     * builds the same dialog.
     */
    public void showRentPinDialog(VodItem item, String productId) {
        PurchasePinDialog.Builder dialogBuilder = new PurchasePinDialog.Builder(item, productId);
        dialogBuilder.setTitle(translator.get("PURCHASE_PIN_ENTRY_SCREEN_TITLE"));
        dialogBuilder.setReenterTitle(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_TITLE"));
        dialogBuilder.setBlockedTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_TITLE"));
        dialogBuilder.setBody(translator.get("PURCHASE_PIN_ENTRY_SCREEN_BODY"));
        dialogBuilder.setReenterBody(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_BODY"));
        dialogBuilder.setBlockedBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_BODY"));
        dialogBuilder.setReenterHint(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_HINT"));
        dialogBuilder.setBlockedHint(translator.get("PURCHASE_PIN_ENTRY_SCREEN_BLOCKED_HINT"));
        dialogBuilder.setPinAttemptsSetting(Settings.adminPinAttemptsNumber);
        dialogBuilder.setPinFailedTimestampSetting(Settings.adminPinFailedTimestamp);
        dialogBuilder.setTempDisableParentalControl(parentalControlManager.isRestricted(item));
        dialogBuilder.setPinType(PinType.ADMIN);

        showDialogOnTop(dialogBuilder.build());
    }

    public void showBuyPinDialog(VodItem item, String productId) {
        PurchasePinDialog.Builder dialogBuilder = new PurchasePinDialog.Builder(item, productId);
        dialogBuilder.setTitle(translator.get("PURCHASE_PIN_ENTRY_SCREEN_TITLE"));
        dialogBuilder.setReenterTitle(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_TITLE"));
        dialogBuilder.setBlockedTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_TITLE"));
        dialogBuilder.setBody(translator.get("PURCHASE_PIN_ENTRY_SCREEN_BODY"));
        dialogBuilder.setReenterBody(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_BODY"));
        dialogBuilder.setBlockedBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_BODY"));
        dialogBuilder.setReenterHint(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_HINT"));
        dialogBuilder.setBlockedHint(translator.get("PURCHASE_PIN_ENTRY_SCREEN_BLOCKED_HINT"));
        dialogBuilder.setPinAttemptsSetting(Settings.adminPinAttemptsNumber);
        dialogBuilder.setPinFailedTimestampSetting(Settings.adminPinFailedTimestamp);
        dialogBuilder.setPinType(PinType.ADMIN);
        dialogBuilder.setTempDisableParentalControl(parentalControlManager.isRestricted(item));
        showDialogOnTop(dialogBuilder.build());
    }

    /**
     * Same admin PIN dialog as for rent and buy, plus the product service and a success callback;
     * the product id comes from the service.
     */
    public void showSubscribePinDialog(ProductService productService, VodItem item, PurchasePinDialog.OnSuccessPurchaseCallback callback) {
        PurchasePinDialog.Builder dialogBuilder = new PurchasePinDialog.Builder(item, productService.getProductId());
        dialogBuilder.setProductService(productService);
        dialogBuilder.setOnSuccessPurchaseCallback(callback);
        dialogBuilder.setTitle(translator.get("PURCHASE_PIN_ENTRY_SCREEN_TITLE"));
        dialogBuilder.setReenterTitle(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_TITLE"));
        dialogBuilder.setBlockedTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_TITLE"));
        dialogBuilder.setBody(translator.get("PURCHASE_PIN_ENTRY_SCREEN_BODY"));
        dialogBuilder.setReenterBody(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_BODY"));
        dialogBuilder.setBlockedBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_BODY"));
        dialogBuilder.setReenterHint(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_HINT"));
        dialogBuilder.setBlockedHint(translator.get("PURCHASE_PIN_ENTRY_SCREEN_BLOCKED_HINT"));
        dialogBuilder.setPinAttemptsSetting(Settings.adminPinAttemptsNumber);
        dialogBuilder.setPinFailedTimestampSetting(Settings.adminPinFailedTimestamp);
        dialogBuilder.setPinType(PinType.ADMIN);
        dialogBuilder.setTempDisableParentalControl(parentalControlManager.isRestricted(item));

        showDialogOnTop(dialogBuilder.build());
    }

    /**
     * The translation keys depend on the device check from FlavoredDeviceUtils; the QR content
     * comes from the dialog itself.
     */
    public void showQRCodeDialog() {
        String title;
        String body;

        if (FlavoredDeviceUtils.isFireTv()) {
            title = "QR_LOGIN_TITLE";
            body = "LANDING_ALERT_SIGNUP_LINK_TEXT";
        } else {
            title = "QR_LOGIN_TITLE_ACTUAL";
            body = "QR_LOGIN_TEXT";
        }

        QRCodeDialog.Builder dialogBuilder = new QRCodeDialog.Builder();
        dialogBuilder.setTitle(translator.get(title));
        dialogBuilder.setBody(translator.get(body));

        showDialogOnTop(dialogBuilder.build());
    }

    /**
     * Either callback may be null; showLoginDialog passes a null step callback.
     */
    public void showLinkedQrCodeDialog(BaseLoginDialog.OnLoginSuccessCallback onLoginSuccessCallback, StepCallback stepCallback) {
        LinkedQrCodeDialog.Builder dialogBuilder = new LinkedQrCodeDialog.Builder();
        dialogBuilder.setTitle(translator.get("QR_LOGIN_TITLE_ACTUAL"));
        dialogBuilder.setBody(translator.get("QR_LOGIN_TEXT_ACTUAL"));
        dialogBuilder.setSecondaryDescription(translator.get("QR_LOGIN_TEXT_ACTUAL_SECOND"));
        dialogBuilder.setStepCallback(stepCallback);
        dialogBuilder.setSuccessCallback(onLoginSuccessCallback);

        showDialogOnTop(dialogBuilder.build());
    }

    /**
     * Uses the generic rental error texts with the error icon and the long timeout.
     */
    public void showSubscribeFailedNotification() {
        // Clear the possibly opened dialog.
        clearAllDialogs();

        Notification.Builder notificationBuilder = new Notification.Builder()
                .title(translator.get("ERR_RENTAL_GENERIC_TITLE"))
                .subtext(translator.get("ERR_RENTAL_GENERIC_BODY"))
                .iconId(R.drawable.ic_transaction_error)
                .timeout(Notification.Timeout.LENGTH_LONG);

        showNotification(notificationBuilder.build());
    }

    /**
     * Opens the parental PIN dialog in restore mode. On success it shows an unlock notification
     * whose %time% is the formatted end time from getTempUnlockTimeout, then passes the PIN to the
     * caller's callback.
     */
    public void showParentalControlUnblockDialog(BasePinDialog.OnPinSuccessCallback confirmCallback) {
        showParentalControlPinDialog(true, pin -> {
            Notification.Builder notificationBuilder = new Notification.Builder()
                    .title(translator.get("NOTIFICATION_PARENTAL_CONTROL_TEMPORARY_UNLOCK")
                            .replace("%time%", TimeUtils.getHourMinuteFormat(getTempUnlockTimeout())));
            showNotification(notificationBuilder.build());

            // The notification is queued before the caller's callback runs, so it appears even if
            // that callback throws.
            confirmCallback.onSuccess(pin);
        });
    }

    public void showParentalControlUnblockDialog() {
        showParentalControlPinDialog(true, pin -> {
            Notification.Builder notificationBuilder = new Notification.Builder()
                    .title(translator.get("NOTIFICATION_PARENTAL_CONTROL_TEMPORARY_UNLOCK")
                            .replace("%time%", TimeUtils.getHourMinuteFormat(getTempUnlockTimeout())));
            showNotification(notificationBuilder.build());
        });
    }

    /**
     * Returns an absolute end time, now plus the unlock duration. A null or negative configured
     * duration falls back to the app setting in seconds. Example: fallback 900 s gives now +
     * 900000 ms. A configured 0 is kept, giving now.
     */
    private long getTempUnlockTimeout() {
        Long timeSetting = Components.get(PinSetting.class).getParentalControlTempUnlockDuration();

        if (timeSetting == null || timeSetting < 0) {
            timeSetting = TimeUnit.SECONDS.toMillis(appSettings.getParentalControlTemporalUnblockSeconds());
        }

        return timeSetting + System.currentTimeMillis();
    }

    /**
     * Parental PIN with its own attempt counter and failure timestamp settings. The dialog
     * dismisses itself after validation, and restore controls whether parental control is
     * temporarily switched off.
     */
    public void showParentalControlPinDialog(boolean restore, BasePinDialog.OnPinSuccessCallback confirmCallback) {
        PinDialog.Builder dialogBuilder = new PinDialog.Builder();
        dialogBuilder.setTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_TITLE"));
        dialogBuilder.setReenterTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_TITLE"));
        dialogBuilder.setBlockedTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_TITLE"));
        dialogBuilder.setBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_CURRENT_PIN_BODY"));
        dialogBuilder.setReenterBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_BODY"));
        dialogBuilder.setBlockedBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_BODY"));
        dialogBuilder.setReenterHint(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_HINT"));
        dialogBuilder.setBlockedHint(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_HINT"));
        dialogBuilder.setPinAttemptsSetting(Settings.parentalPinAttemptsNumber);
        dialogBuilder.setPinFailedTimestampSetting(Settings.parentalPinFailedTimestamp);
        dialogBuilder.setPinType(PinType.PARENTAL);
        dialogBuilder.setOnPinSuccessCallback(confirmCallback);
        dialogBuilder.setDismissAfterValidation(true);
        dialogBuilder.setTempDisableParentalControl(restore);

        showDialogOnTop(dialogBuilder.build());
    }

    /**
     * Unlike the unblock dialog, no success callback or dismiss-after-validation is set here.
     */
    public void showChangeParentalPinDialog() {
        ChangePinDialog.Builder dialogBuilder = new ChangePinDialog.Builder();
        dialogBuilder.setTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_TITLE"));
        dialogBuilder.setReenterTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_TITLE"));
        dialogBuilder.setBlockedTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_TITLE"));
        dialogBuilder.setBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_CURRENT_PIN_BODY"));
        dialogBuilder.setReenterBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_BODY"));
        dialogBuilder.setBlockedBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_BODY"));
        dialogBuilder.setReenterHint(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_HINT"));
        dialogBuilder.setBlockedHint(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_HINT"));
        dialogBuilder.setPinAttemptsSetting(Settings.parentalPinAttemptsNumber);
        dialogBuilder.setPinFailedTimestampSetting(Settings.parentalPinFailedTimestamp);
        dialogBuilder.setPinType(PinType.PARENTAL);

        showDialogOnTop(dialogBuilder.build());
    }

    /**
     * The QR flow is used when the configuration enables it; otherwise the builder-based login
     * dialog is used. Both paths pass a null step callback.
     */
    public void showLoginDialog(BaseLoginDialog.OnLoginSuccessCallback onLoginSuccessCallback) {
        if (Components.get(AppConfig.class).getMiscellaniousSettings().isQrLoginEnabled()) {
            showLinkedQrCodeDialog(onLoginSuccessCallback, null);
        } else {
            showLoginDialog(onLoginSuccessCallback, null);
        }
    }

    /**
     * Shown through showDialog, so the priority check applies and a shown dialog replaces the
     * stack.
     */
    public void showLoginDialog(BaseLoginDialog.OnLoginSuccessCallback onLoginSuccessCallback, StepCallback stepCallback) {
        ClaroLoginDialog.Builder dialogBuilder = new ClaroLoginDialog.Builder<>();
        dialogBuilder.setOnLoginSuccessCallback(onLoginSuccessCallback);
        dialogBuilder.setStepCallback(stepCallback);

        showDialog(dialogBuilder.build());
    }

    public void showPlayOptionsDialog(List<? extends PlayOption> playOptions) {
        showPlayOptionsDialog(playOptions, false);
    }

    /**
     * Also priority-checked through showDialog; the coming-soon flag is passed to the dialog as
     * is.
     */
    public void showPlayOptionsDialog(List<? extends PlayOption> playOptions, boolean isComingSoon) {
        showDialog(PlayOptionsDialog.newInstance(playOptions, isComingSoon));
    }

    /**
     * Cannot be cancelled and blocks keys, so only its OK button, which dismisses it, closes it.
     */
    public void showRecordingNotPlayableAlert() {
        ActionBarDialog.Builder builder = new ActionBarDialog.Builder();
        builder.title(translator.get("ACTION_BAR_RECORDING_NOT_PLAYABLE_TITLE"));
        builder.description(translator.get("ACTION_BAR_RECORDING_NOT_PLAYABLE_BODY"));
        builder.dismissOnBtnClick(true);
        builder.blockKeys(true);
        builder.cancelable(false);
        builder.addButton(0, translator.get("OK_BUTTON"));
        showDialogOnTop(builder.build());
    }

    /**
     * Listener registration is not synchronised and is meant for the main thread, where all
     * notifications run.
     */
    public void addContentChangeListener(IContentChangeListener listener) {
        contentChangeListeners.add(listener);
    }

    public void removeContentChangeListener(IContentChangeListener listener) {
        contentChangeListeners.remove(listener);
    }

    /**
     * Listeners must not add or remove listeners from inside these callbacks: the for-each over
     * the ArrayList would throw ConcurrentModificationException.
     */
    private void notifyBackStackChanged(BaseFragment fragment) {
        for (IContentChangeListener l : contentChangeListeners)
            l.onBackStackChanged(fragment);
    }

    private void notifyContentShown(BaseFragment fragment) {
        for (IContentChangeListener l : contentChangeListeners)
            l.onContentShown(fragment);
    }

    private void notifyContentHide(BaseFragment fragment, boolean isFromUser) {
        for (IContentChangeListener l : contentChangeListeners)
            l.onContentHide(fragment, isFromUser);
    }

    /**
     * Shows the EPG calendar dialog
     */
    public void showEpgDatePickerDialogFragment(long currentDate, OnDateSelectedListener listener) {
        showDialogOnTop(uiComponentProvider.newDatePickerDialogFragment(currentDate, listener));
    }

    public void showMyAccountPage() {
        showMyAccountPage(MyAccountFragment.FlowType.DEFAULT_FLOW);
    }

    /**
     * The overlay is shown before the push, and the flow type is handed to the account page.
     */
    public void showMyAccountPage(MyAccountFragment.FlowType flowType) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        showContentOverlay();
        showContentFragment(MyAccountFragment.newInstance(flowType));
    }

    /**
     * Non-cancelable with keys blocked. Its only button opens the system date settings with
     * clearAppStack true; the dialog itself is not dismissed here.
     */
    public void showDateTimeErrorDialog(final AlertDialog.FocusChangeListener listener) {
        final AlertDialog tvTimeDialog = new AlertDialog.Builder()
                .title(translator.get("ALERT_DATE_TIME_SETTINGS_TITLE"))
                .description(translator.get("ALERT_DATE_TIME_SETTINGS_DESCRIPTION"))
                .cancelable(true)
                .addButton(0, translator.get("ALERT_DATE_TIME_SETTINGS_BUTTON"))
                .cancelable(false)
                .blockKeys(true)
                .build();
        tvTimeDialog.setFocusChangeListener(listener);
        tvTimeDialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int buttonId, BaseButtonDialog alertDialog) {
                if (buttonId == 0) {
                    openAndroidDateTimeSettings(true);
                }
            }
        });

        showDialogOnTop(tvTimeDialog);
    }

    /**
     * Sends a PIN reset. On success a non-cancelable dialog offers OK and Resend; on failure a
     * generic error dialog appears.
     */
    public void showForgotPinDialog() {
        CompositeDisposable disposable = new CompositeDisposable();
        accountHandler.resetPin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder();
                        dialogBuilder.title(translator.get("SETTINGS_FORGOT_PIN_CODE"));
                        dialogBuilder.description(translator.get("SETTINGS_FORGOT_PIN_TEXT"));
                        dialogBuilder.cancelable(false);
                        dialogBuilder.addButton(0, translator.get("SETTINGS_FORGOT_PIN_OK"));
                        dialogBuilder.addButton(1, translator.get("SETTINGS_FORGOT_PIN_RESEND"));

                        AlertDialog resetPinDialog = dialogBuilder.build();
                        // The composite collects only the resend subscriptions, so OK can cancel a
                        // resend still in progress and its pending five-second re-enable.
                        resetPinDialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                            @Override
                            public void onButtonClick(int buttonId, BaseButtonDialog baseButtonDialog) {
                                // After dispose, RxJava's CompositeDisposable disposes anything
                                // added later at once, so no resend work survives the dismissed
                                // dialog.
                                if (buttonId == 0) {
                                    disposable.dispose();
                                    baseButtonDialog.dismiss();
                                } else if (buttonId == 1) {
                                    // Resend is disabled while the request runs. On success it
                                    // comes back after five seconds, on error immediately.
                                    baseButtonDialog.toggleEnableButton(1, false);
                                    accountHandler.resetPin()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new CompletableObserver() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    disposable.add(d);
                                                }

                                                @Override
                                                public void onComplete() {
                                                    // Observable.empty emits nothing; delay postpones
                                                    // its completion by five seconds, and onComplete
                                                    // then re-enables the Resend button.
                                                    Observable.empty()
                                                            .delay(5, TimeUnit.SECONDS)
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Observer<Object>() {
                                                                @Override
                                                                public void onSubscribe(Disposable d) {
                                                                    disposable.add(d);
                                                                }

                                                                @Override
                                                                public void onNext(Object o) {
                                                                    // Nothing to do.
                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {
                                                                    baseButtonDialog.toggleEnableButton(1, true);
                                                                }

                                                                @Override
                                                                public void onComplete() {
                                                                    baseButtonDialog.toggleEnableButton(1, true);
                                                                }
                                                            });
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    Log.e(TAG, "Error occurred while trying to reset pin.", e);

                                                    baseButtonDialog.toggleEnableButton(1, true);
                                                }
                                            });
                                }
                            }
                        });

                        showDialogOnTop(resetPinDialog);
                    }

                    // The first request failing gives only a close button; no retry is offered
                    // from this dialog.
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Error occurred while trying to reset pin.", e);

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder();
                        dialogBuilder.title(translator.get("GENERIC_ERROR_HANDLING_TITLE"));
                        dialogBuilder.description(translator.get("GENERIC_ERROR_HANDLING_BODY"));
                        dialogBuilder.cancelable(false);
                        dialogBuilder.addButton(0, translator.get("CLOSE_BUTTON"));

                        AlertDialog dialog = dialogBuilder.build();
                        dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                            @Override
                            public void onButtonClick(int buttonId, BaseButtonDialog baseButtonDialog) {
                                if (buttonId == 0) {
                                    baseButtonDialog.dismiss();
                                }
                            }
                        });

                        showDialogOnTop(dialog);
                    }
                });
    }

    /**
     * Picks the normal flow when first-time installation is completed, otherwise the first-time
     * flow; startupFlow must already be set.
     */
    public void restartStartupFlow() {
        startupFlow.setUpAndStartFlowByType(SystemUtils.isFtiCompleted(activity) ? FlowType.Normal : FlowType.Fti);
    }

    public void startLogoutFlow() {
        Log.d(TAG, "startLogoutFlow");
        startupFlow.setUpAndStartFlowByType(FlowType.Logout);
    }

    /**
     * Starts the first-time login flow with startFlowByType, unlike restart and logout, which use
     * setUpAndStartFlowByType.
     */
    public void startFirstTimeLoginFlow() {
        startupFlow.startFlowByType(FlowType.FirstTimeLogin);
    }

    public void showContentWorldManagePage(String profileId) {
        showContentFragment(ManageContentWorldFragment.newInstance(profileId));
    }

    public void showContentWorldHintDialog(int buttonId) {
        showDialog(ContentWorldHintDialog.newInstance(buttonId));
    }

    /**
     * Non-cancelable. Its OK button dismisses the dialog and then goes back, unlike
     * showGenericError, which only closes. Both reuse the update-check-failed body text.
     */
    public void showGenericErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.title(translator.get("GENERIC_ERROR_HANDLING_TITLE"));
        builder.description(translator.get("ALERT_UPDATE_CHECK_FAILED_BODY"));
        builder.cancelable(false);
        builder.addButton(0, translator.get("OK_BUTTON"));

        AlertDialog dialog = builder.build();
        dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int buttonId, BaseButtonDialog baseButtonDialog) {
                if (buttonId == 0) {
                    baseButtonDialog.dismiss();
                    goBack();
                }
            }
        });

        showDialogOnTop(dialog);
    }

    public void showGenericError() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.title(translator.get("GENERIC_ERROR_HANDLING_TITLE"));
        builder.description(translator.get("ALERT_UPDATE_CHECK_FAILED_BODY"));
        builder.cancelable(false);
        builder.dismissOnBtnClick(true);
        builder.addButton(0, translator.get("CLOSE_BUTTON"));

        showDialogOnTop(builder.build());
    }

    /**
     * Every method has an empty default, so a listener overrides only the events it needs.
     */
    public interface IContentChangeListener {
        default void onBackStackChanged(BaseFragment fragment) {
        }

        default void onContentShown(BaseFragment fragment) {
        }

        default void onContentHide(BaseFragment fragment, boolean isFromUser) {
        }
    }

    /**
     * Attaches to one FragmentManager at a time, tracked by the registered flag;
     * popSkippingPlayerUI uses an unregister and register pair to hide its in-between pops.
     */
    private final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
        private boolean registered;

        public void register(FragmentManager manager) {
            if (!registered) {
                manager.addOnBackStackChangedListener(this);
                registered = true;
            }
        }

        public void unregister(FragmentManager manager) {
            if (registered) {
                manager.removeOnBackStackChangedListener(this);
                registered = false;
            }
        }

        /**
         * Runs after each back-stack change while registered. Branding is updated for the new top,
         * listeners are told, and the entry count and top name are logged. The fragment is null
         * once the stack is empty.
         */
        @Override
        public void onBackStackChanged() {
            BaseFragment fragment = getContentFragment();

            pageBrandingManager.handlePlayerBackgroundChange(fragment);

            notifyBackStackChanged(fragment);

            FragmentManager manager = activity.getFragmentManager();
            FragmentManager.BackStackEntry entry = getCurrentEntryFromBackStack();

            Log.d(TAG, "onBackStackChanged: entryCount[" + manager.getBackStackEntryCount()
                    + "], currentEntry[" + (entry != null ? entry.getName() : null) + "]");
        }
    }

    public PageBrandingManager getPageBrandingManager() {
        return pageBrandingManager;
    }

    /**
     * findViewById returns null when the layout has no side menu, which the callers below check
     * for.
     */
    public SideMenuView getSideMenuView() {
        return activity.findViewById(R.id.side_menu_id);
    }

    /**
     * Missing container is ignored; only the container's own focusability changes, not its
     * children's.
     */
    public void setSideMenuContainerFocusable(boolean focusable) {
        FrameLayout sideMenu = activity.findViewById(R.id.side_menu_container);
        if (sideMenu != null) {
            sideMenu.setFocusable(focusable);
        }
    }

    /**
     * Closes only a menu that is open; closing one already closed is skipped.
     */
    public void collapseSideMenu() {
        SideMenuView sideMenuView = getSideMenuView();

        if (sideMenuView != null) {
            boolean isSideMenuOpen = sideMenuView.isOpen();
            if (!isSideMenuOpen) { // Return if menu is not open.
                return;
            }

            sideMenuView.closeSideMenu();
        }
    }

    public void expandSideMenu() {
        SideMenuView sideMenuView = getSideMenuView();

        if (sideMenuView != null) {
            // Descendant focusability is set before opening, so the menu's children can take focus
            // once it is open.
            sideMenuView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            sideMenuView.openSideMenu();
        }
    }
}
