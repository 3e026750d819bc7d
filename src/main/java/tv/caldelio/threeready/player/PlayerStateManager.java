package tv.caldelio.threeready.player;

import android.app.FragmentManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.MovieDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.SeriesRecordingDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.VodSeriesDetailsFragment;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.player.view.JumpIndicatorView;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.pvr.fragment.RecordingPlayerFragment;
import tv.caldelio.threeready.ui.tv.fragment.ReplayPlayerFragment;
import tv.caldelio.threeready.ui.vod.fragment.TrailerPlayerFragment;
import tv.caldelio.threeready.ui.vod.fragment.VodPlayerFragment;

/**
 * Class used to handle the player UI states
 * and the actions that need to be made when playback ends or is stopped.
 */
public class PlayerStateManager implements Component {
    static final String TAG = LogTag.makeTag(PlayerStateManager.class);

    /**
     * Both components are resolved when this object is built, so they must already be registered.
     */
    private final Navigator mNavigator = Components.get(Navigator.class);
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    private List<Disposable> mDisposables = new ArrayList<>();

    /**
     * Cancels all the current
     * started disposables from the stack.
     */
    private void cancelDisposables() {
        // The list is emptied after disposal so it does not keep growing across calls.
        RxUtils.disposeSilently(mDisposables);
        mDisposables.clear();
    }

    /**
     * Handle the case when the stream ends while we are watching
     * a player or the stream was stopped by user action.
     * We check whether the previous back stack entry is one of the possible details pages
     * of the current player; if so, we go back to it and show the content overlay.
     * Otherwise a new details page is opened.
     */
    private final Runnable handleStreamReachedEnd = () -> {
        // Get current top fragment and all the possible fragment which can be a potential target detail view.
        BaseFragment topFragment = mNavigator.getContentFragment();

        // With no content fragment, a new details page is opened.
        if (topFragment == null) {
            openNewDetailPage();
            return;
        }

        // Declare the possible details pages for the current player fragment.
        Map<String, List<String>> detailsPages = new HashMap<>();
        // Maps each player tag to the details pages it may return to. If the top fragment is none
        // of these four players, nothing happens.
        detailsPages.put(BaseFragment.buildTransactionTag(VodPlayerFragment.class),
                BaseFragment.buildTransactionTags(
                        Arrays.asList(MovieDetailsFragment.class, VodSeriesDetailsFragment.class)));
        detailsPages.put(BaseFragment.buildTransactionTag(RecordingPlayerFragment.class),
                BaseFragment.buildTransactionTags(
                        Arrays.asList(SeriesRecordingDetailsFragment.class, BroadcastDetailsFragment.class)));
        detailsPages.put(BaseFragment.buildTransactionTag(TrailerPlayerFragment.class),
                BaseFragment.buildTransactionTags(
                        Arrays.asList(MovieDetailsFragment.class, VodSeriesDetailsFragment.class, HomeFragment.class)));
        detailsPages.put(BaseFragment.buildTransactionTag(ReplayPlayerFragment.class),
                BaseFragment.buildTransactionTags(
                        Collections.singletonList(BroadcastDetailsFragment.class)));

        // Check if the current content fragment is one of the expected.
        if (detailsPages.containsKey(topFragment.getTransactionTag())) {
            // Get the details fragments for which we might back to.
            List<String> possibleDetailFragments = detailsPages.get(topFragment.getTransactionTag());

            // Try to find the next target detail view in the back stack.
            FragmentManager fragmentManager = mNavigator.getActivity().getFragmentManager();
            int backStackEntries = fragmentManager.getBackStackEntryCount();
            boolean targetFragmentFound = false;

            // At least two entries are needed in the back stack,
            // otherwise there is no valid fragment to go back to.
            if (backStackEntries >= 2) {
                // The last entry is expected to be the player, so the entry below it is the
                // candidate. With 3 entries, index 1 is checked.
                FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(backStackEntries - 2);
                // Fragments found by tag are assumed to be BaseFragment; any other type throws
                // ClassCastException.
                BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(backStackEntry.getName());
                if (fragment != null && possibleDetailFragments != null
                        && possibleDetailFragments.contains(fragment.getTransactionTag())) {
                    targetFragmentFound = true;
                    // The target fragment found in the back stack, back to it, pop up the details page and the player.
                    fragmentManager.popBackStackImmediate(backStackEntry.getId(), 0);
                    // We are done with this action, show the content overlay.
                    mNavigator.showContentOverlay();
                }
            }

            if (!targetFragmentFound) {
                // Nothing found in the back stack - open a new details page.
                openNewDetailPage();
            }
        }
    };

    /**
     * Close the player fragment on top of the content.
     */
    private final Runnable mClosePlayerUI = () -> {
        // Committing fragment transactions after the state is saved throws IllegalStateException.
        if (mNavigator.getActivity().isInstanceStateSaved()) {
            // Instance state was save, we can't commit fragment transactions.
            // Abort any operations here, the app is in the background.
            return;
        }

        BaseFragment topFragment = mNavigator.getContentFragment();

        if (topFragment != null) {
            // VOD and trailer players pop one entry. The replay player clears the whole stack. Any
            // other top fragment is left as it is.
            if (topFragment.equalsByTransactionTag(VodPlayerFragment.class) || topFragment.equalsByTransactionTag(TrailerPlayerFragment.class)) {
                // Handle the on close action, for a VOD player coming from details page.
                mNavigator.getActivity().getFragmentManager().popBackStackImmediate();
                mNavigator.showContentOverlay();
            } else if (topFragment.equalsByTransactionTag(ReplayPlayerFragment.class)) {
                // Clear the whole back stack.
                mNavigator.clearBackStack();
                // We are done with this action, do not show any fragment.
                mNavigator.hideContentOverlay();
            }
        }
    };

    /**
     * Load the next available replay for the current event id.
     * Start this available replay, tune to the live channel
     * if such replay is not available.
     *
     * @param eventId Current event id from which we want the next one.
     */
    private void loadNextReplay(String eventId) {
        // An earlier pending lookup is dropped so that two replays cannot both start.
        cancelDisposables();

        mDisposables.add(Components.get(TvHandler.class).getNextReplayBroadcast(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(broadcast -> {
                    // A replayable broadcast that is on now starts a live replay, and a past one
                    // starts a normal replay. If it cannot be replayed, playback goes to live. If
                    // the lookup fails, playback goes to live with UNDEFINED.
                    if (broadcast.canReplay()) {
                        if (broadcast.isNow()) {
                            playbackDetailsManager.startLiveReplay(
                                    PlaybackEventAction.PROGRAM_CHANGED, broadcast, true, true);
                        } else {
                            playbackDetailsManager.startReplay(PlaybackEventAction.PROGRAM_CHANGED, broadcast,
                                    true, true, playbackDetailsManager.isFavorite());
                        }
                    } else {
                        jumpToLive(PlaybackEventAction.PROGRAM_CHANGED);
                    }
                }, e -> jumpToLive(PlaybackEventAction.UNDEFINED)));
    }

    /**
     * Tune to live and close the player UI.
     */
    private void jumpToLive(PlaybackEventAction action) {
        // Tuning checks for the channel, unlike closePlayerUI().
        finishPlayerUI(mClosePlayerUI, action, true);
        Components.get(Navigator.class).getPlayerFragment().getJumpIndicatorView().setShouldDisplayLiveNotification(true);
    }

    private void finishPlayerUI(Runnable runnable, PlaybackEventAction action, boolean checkForChannel) {
        // ENDED skips tuning, because the end handling decides the next page itself.
        if (action != PlaybackEventAction.ENDED) {
            playbackDetailsManager.tuneToLastChannel(action, checkForChannel, false);
        }

        // Tuning has already happened, so without an activity only the UI step is skipped. The
        // runnable always runs on the UI thread.
        if (mNavigator.getActivity() != null) {
            mNavigator.getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Open a new detail page for the player.
     */
    private void openNewDetailPage() {
        mNavigator.showNewDetailPageByPlayer();
    }
    /**
     * Handle the complete action when the stream reached it's end point.
     */
    public void handleEndReachedAction() {
        PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();
        // A replay moves on to the next replay. Trailer, VOD and recording go back to a details
        // page. Any other type tunes to the last channel.
        if (playerType == PlaybackDetailsManager.PlayerType.REPLAY_PLAYER) {
            // Try to load the next
            loadNextReplay(playbackDetailsManager.getStartedDetails().getEventId());
        } else if (playerType == PlaybackDetailsManager.PlayerType.TRAILER_PLAYER
                || playerType == PlaybackDetailsManager.PlayerType.VOD_PLAYER
                || playerType == PlaybackDetailsManager.PlayerType.RECORDING_PLAYER) {
            finishPlayerUI(handleStreamReachedEnd, PlaybackEventAction.ENDED, true);
        } else {
            playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.ENDED, true, false);
            Components.get(Navigator.class).getPlayerFragment().getJumpIndicatorView().setShouldDisplayLiveNotification(true);
        }
    }

    /**
     * Tune to the last channel for the given action and close the player UI.
     */
    public void closePlayerUI(PlaybackEventAction action) {
        finishPlayerUI(mClosePlayerUI, action,false);
    }

    /**
     * Handle the stop action initiated by the user.
     */
    public void handleStopButton() {
        PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();
        // The player handling below runs only if the player UI is on top or no content overlay is
        // shown. Otherwise it only tunes to the last channel.
        if (mNavigator.isPlayerUIOnTop() || !mNavigator.isContentOverlayDisplayed()) {
            JumpIndicatorView jumpIndicatorView = Components.get(Navigator.class).getPlayerFragment().getJumpIndicatorView();
            switch (playerType) {
                case LIVE_REPLAY_PLAYER:
                    // Player UI is displayed and we are in live replay.
                    // We should tune to live.
                    mNavigator.showPlayerUI();
                    playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.STOP, true, false);
                    jumpIndicatorView.setShouldDisplayLiveNotification(true);
                    jumpIndicatorView.displayLiveNotification(true);
                    break;
                case LIVE_PLAYER:
                    // Player UI is on top and we are in live.
                    // Only show the jump indicator view.
                    mNavigator.showPlayerUI();
                    jumpIndicatorView.setShouldDisplayLiveNotification(true);
                    jumpIndicatorView.displayLiveNotification(true);
                    break;
                case TRAILER_PLAYER:
                case VOD_PLAYER:
                case RECORDING_PLAYER:
                case REPLAY_PLAYER:
                    // On stop, a replay also goes back to its details page, while at its end it
                    // loads the next replay.
                    finishPlayerUI(handleStreamReachedEnd, PlaybackEventAction.STOP, true);
                    break;
                // Other player types take no action.
                default:
            }
        } else {
            playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.STOP, true, true);
        }
    }
}
