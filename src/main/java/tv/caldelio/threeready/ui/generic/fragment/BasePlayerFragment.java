/*
 * Shared behaviour for player screens: it keeps the elapsed and remaining time labels and the seek
 * bar in step with playback, turns seek gestures into relative jumps, and hides the player
 * controls after a configured inactivity timeout. It registers with the PlaybackDetailsManager
 * between onStart and onStop and posts each command result to the root view, so the UI changes run
 * on the UI thread. A finished or failed start command calls onPlaybackChanged only when it is the
 * start command now in effect; that refreshes the bar for the active playback or else shows the
 * player UI. Subclasses supply the layout, the button handling and the playback start.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.SeekDirection;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;
import tv.caldelio.threeready.ui.generic.utils.UserInactivityDetector;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.callback.SeekBarListener;
import tv.caldelio.threeready.ui.tv.view.PlaybackControlView;

/**
 * Base class for player fragments.
 */
public abstract class BasePlayerFragment extends BaseFragment implements SeekBarListener, IPlaybackDetailsCallback {
    static final String TAG = LogTag.makeTag(BasePlayerFragment.class);

    /**
     * Inflated once and reused, so onCreateView returns the same view when the fragment's view is
     * created again.
     */
    View rootView;
    /**
     * Id returned by registerCallback, needed to unregister in onStop.
     */
    private int mCallbackId;
    /**
     * Seek bar progress when a seek gesture began; the jump in onStopTrackingTouch is measured
     * from it.
     */
    long seekStartPosition;

    /**
     * The minute and hour forms are chosen by whether the value reaches one hour; the negative
     * forms print a leading minus in front of a value that has already been made positive.
     */
    protected final DateTimeFormatter TIME_NEUTRAL_H = DateTimeFormatter.ofPattern("h:mm:ss", FlavoredLocaleUtils.getApplicationLocale());
    protected final DateTimeFormatter TIME_NEUTRAL_M = DateTimeFormatter.ofPattern("mm:ss", FlavoredLocaleUtils.getApplicationLocale());
    protected final DateTimeFormatter TIME_NEGATIVE_H = DateTimeFormatter.ofPattern("-h:mm:ss", FlavoredLocaleUtils.getApplicationLocale());
    protected final DateTimeFormatter TIME_NEGATIVE_M = DateTimeFormatter.ofPattern("-mm:ss", FlavoredLocaleUtils.getApplicationLocale());
    private final DateTimeFormatter TIME_POSITIVE_M = DateTimeFormatter.ofPattern("+mm:ss", FlavoredLocaleUtils.getApplicationLocale());

    /**
     * Read from the fragment arguments in onCreate and kept as UNDEFINED when absent.
     */
    protected PlaybackEventAction startAction = PlaybackEventAction.UNDEFINED;

    protected final Navigator navigator = Components.get(Navigator.class);
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    @BindView(R.id.player_played_time)
    protected FontTextView playedTimeView;
    @BindView(R.id.player_seek_bar)
    protected PlaybackControlView playbackControlView;
    @BindView(R.id.player_left_time)
    protected FontTextView remainingTimeView;

    /**
     * Called by the inactivity detector to hide the player UI after the timeout.
     */
    private final UserInactivityDetector.InteractionListener mInteractionListener = () -> {
        // Hide player buttons after inactivity.
        if (navigator.getContentFragment() instanceof BasePlayerFragment) {
            // Reached only while a player fragment is the current content, so a timeout after
            // navigating away leaves other screens alone.
            clearPlayerButtonStates();
            navigator.hideContentOverlayWithFadeOut();
        }
    };

    protected final AppSettings appSettings = Components.get(AppSettings.class);
    /**
     * Built during field initialisation, so the timeout is read from AppSettings once per fragment
     * instance.
     */
    protected UserInactivityDetector userInactivityDetector = new UserInactivityDetector(appSettings.getPlayerUiDisappearTimeout(TimeUnit.MILLISECONDS), mInteractionListener);
    /**
     * Counts the one-second retries of updateBar while the player still reports no duration.
     */
    private int mUpdateRetry = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key yields null, which is replaced below.
            startAction = (PlaybackEventAction) getArguments().getSerializable("tv.3ss.extra.PLAYBACK_EVENT_ACTION");
        }

        if (startAction == null) {
            startAction = PlaybackEventAction.UNDEFINED;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens only on the first inflation; later calls keep the existing bindings.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment receives the seek bar callbacks as a SeekBarListener.
        playbackControlView.setProgressBarListener(this);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void requestDefaultFocus() {
        playbackControlView.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Inactivity timing runs only while the fragment is resumed.
        userInactivityDetector.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        userInactivityDetector.stop();
    }

    @Override
    public void onUserInteraction() {
        // The field is not final, so it is checked before use.
        if (userInactivityDetector != null) {
            userInactivityDetector.onInteraction();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the content overlay and consumes the key; the base handling runs only
        // when no overlay is shown.
        if (navigator.isContentOverlayDisplayed()) {
            navigator.hideContentOverlay();
            return true;
        }

        return super.onBackPressed();
    }

    /**
     * Updates the elapsed and remaining time with the progress rounded to whole seconds.
     *
     * @param progressMs The progress in milliseconds.
     */
    @Override
    public void onPrimaryProgressChanged(long progressMs) {

        // Ignores progress once the fragment is detached or being removed.
        if (!isAdded() || isRemoving()) {
            return;
        }

        // Rounds to the nearest whole second but keeps the value in milliseconds, e.g. 61499 gives
        // 61000 and 61500 gives 62000.
        long progressSeconds = Math.round(progressMs / 1000.0) * 1000;

        displayElapsedTime(progressSeconds);
        displayRemainingTime(progressSeconds);
    }

    @Override
    public void onTrackingTouch() {

    }

    @Override
    public void onStartTrackingTouch(SeekDirection direction) {
        navigator.hideLoadingIndicator();
        seekStartPosition = playbackControlView.getProgress();
    }

    @Override
    public void onStopTrackingTouch() {
        // No jump is made while the duration is zero or unknown; otherwise the jump is relative,
        // e.g. start 30000 and end 45000 jump by +15000 ms, and seeking back gives a negative
        // value.
        if (playbackDetailsManager.getExclusiveDetails().getDuration() > 0) {
            long seekEndPosition = playbackControlView.getProgress();
            Log.d(TAG, "onStopTrackingTouch: start[" + seekStartPosition + "], end[" + seekEndPosition + "]");
            playbackDetailsManager.jump(seekEndPosition - seekStartPosition);
        }
    }

    @Override
    public void onProgressCompleted() {
        // no op.
    }

    @Override
    public void onCommandSuccess(PlaybackCommand command, PlaybackDetails playbackDetails) {
        // Handling is posted to the root view so it runs on the UI thread.
        rootView.post(() -> {
            // The playback change check runs even when playbackDetails is null.
            if (command instanceof StartCommand && isPlaybackChanged(command)) {
                onPlaybackChanged();
            }

            if (playbackDetails == null) {
                return;
            }

            // Only Paused and Started change the inactivity timer and the auto updates; other
            // states leave them as they are.
            switch (playbackDetails.getState()) {
                case Paused:
                    userInactivityDetector.stop();
                    turnOnOffPlaybackChangeUpdates(false);
                    break;

                case Started:
                    userInactivityDetector.start();
                    turnOnOffPlaybackChangeUpdates(true);
                    playbackControlView.startAutoUpdate();
                    break;
            }

            // Update audio and subtitle buttons.
            boolean showSubtitleOption =
                    playbackDetails.getAudioTracks().length >= 2
                    || playbackDetails.getSubtitleTracks().length > 1;
            // Shown with two or more audio tracks or two or more subtitle tracks; one audio and
            // one subtitle track hide it.
            updateAudioSubtitleButton(showSubtitleOption);

            displayNoDataAvailableInfo();
        });
    }

    @Override
    public void onCommandFailure(PlaybackCommand command, PlaybackDetails playbackDetails, FailureReason failureReason, Throwable exception) {
        rootView.post(() -> {
            // On failure the no-data info is shown only when the failed start command is the one
            // now in effect.
            if (command instanceof StartCommand && isPlaybackChanged(command)) {
                onPlaybackChanged();
                displayNoDataAvailableInfo();
            }
        });
    }

    protected abstract void updateAudioSubtitleButton(boolean showSubtitleOption);

    public boolean consumeMediaKeyUpEvent(KeyEvent event) {
        // Media keys go to the playback control, whose return value tells the caller whether the
        // key was consumed.
        return playbackControlView.onKeyUp(event.getKeyCode(), event);
    }

    public boolean consumeMediaKeyDownEvent(KeyEvent event) {
        return playbackControlView.onKeyDown(event.getKeyCode(), event);
    }

    protected abstract void clearPlayerButtonStates();

    protected abstract void displayNoDataAvailableInfo();

    protected boolean isPlaybackChanged(PlaybackCommand command) {
        // A queued start command means this result belongs to playback that is about to be
        // replaced.
        boolean isStartCommandInQueue = playbackDetailsManager.isCommandQueued(StartCommand.class);
        if (isStartCommandInQueue) {
            // starting new playback
            return false;
        }

        // A null or non-start dispatching command counts as changed; e.g. finished start command 5
        // counts while command 5 is dispatching, but not while start command 6 is.
        PlaybackCommand currentCommand = playbackDetailsManager.getDispatchingCommand();

        // Valid if the dispatching command is not a start command or is the same command.
        return !(currentCommand instanceof StartCommand)
                || command.getId() == currentCommand.getId();
    }

    protected long calculateElapsedTime(long progressMs) {
        // Elapsed is the progress.
        return progressMs;
    }

    /**
     * Zero or negative while progress is within the duration, e.g. progress 60000 of 90000 gives
     * -30000.
     */
    protected long calculateRemainingTime(long progressMs) {
        // Remaining = progress - duration
        return progressMs - playbackControlView.getDuration();
    }

    protected void displayElapsedTime(long progressMs) {
        long elapsedTimeInMs = calculateElapsedTime(progressMs);
        final DateTimeFormatter formatter;

        // A negative elapsed value is shown as its absolute value with the minus formatters.
        if (elapsedTimeInMs < 0) {
            // transform to positive
            elapsedTimeInMs = -elapsedTimeInMs;
            // The hour form starts at one full hour, e.g. 3599000 ms stays mm:ss and 3600000 ms
            // uses h:mm:ss.
            formatter = TimeUnit.MILLISECONDS.toHours(elapsedTimeInMs) == 0 ?
                    TIME_NEGATIVE_M : TIME_NEGATIVE_H;
        } else {
            formatter = TimeUnit.MILLISECONDS.toHours(elapsedTimeInMs) == 0 ?
                    TIME_NEUTRAL_M : TIME_NEUTRAL_H;
        }

        playedTimeView.setText(TimeUtils.getTimeFormat(formatter, elapsedTimeInMs, TimeUtils.getTimeZoneId()));
    }

    protected void displayRemainingTime(long progressMs) {
        long remainingTimeInMs = calculateRemainingTime(progressMs);
        final DateTimeFormatter formatter;

        // Before the end the remaining time carries a minus, e.g. -30000 becomes 30000 in the
        // -mm:ss form; at or past the end it shows zero in the plain mm:ss form.
        if (remainingTimeInMs < 0) {
            // transform to positive
            remainingTimeInMs = -remainingTimeInMs;
            formatter = TimeUnit.MILLISECONDS.toHours(remainingTimeInMs) == 0 ?
                    TIME_NEGATIVE_M : TIME_NEGATIVE_H;
        } else {
            remainingTimeInMs = 0;
            formatter = TIME_NEUTRAL_M;
        }
        remainingTimeView.setText(TimeUtils.getTimeFormat(formatter, remainingTimeInMs, TimeUtils.getTimeZoneId()));
    }

    protected void updateSeekBar() {
        // Skipped while a start command is still starting; onPlaybackChanged calls updateBar
        // directly instead.
        if (!playbackDetailsManager.isCommandStarting(StartCommand.class)) {
            updateBar();
        }
    }

    private void updateBar() {
        if (playbackControlView != null) {
            long duration = getDurationFromDetails();

            // A positive duration resets the retry counter and updates the bar with the manager's
            // seek ability.
            if (duration > 0) {
                mUpdateRetry = 0;

                //If the duration is no longer 0 we have some details returned by the player
                playbackControlView.updateBar(duration, playbackDetailsManager.canSeek());
            } else if (mUpdateRetry > 2) {
                Log.i(TAG, "2 retries where made to get the correct duration but the duration still " + duration + ". We give up.");
                // The counter goes 1, 2, 3 over three retries, and the fourth call sees 3 > 2 and
                // stops.
                mUpdateRetry = 0;
            } else {
                //If we do not have proper data returned by the player we try again
                mUpdateRetry++;
                // Posted through the control view, so the retry runs on the UI thread one second
                // later.
                playbackControlView.postDelayed(this::updateBar, TimeUnit.SECONDS.toMillis(1));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The id is kept so onStop can unregister the same callback.
        mCallbackId = playbackDetailsManager.registerCallback(this);
        navigator.hideBackgroundOverlay();

        // Auto updates start with the fragment and stop in onStop.
        playbackControlView.startAutoUpdate();
    }

    @Override
    public void onStop() {
        super.onStop();
        playbackDetailsManager.unregisterCallback(mCallbackId);
        playbackControlView.stopAutoUpdate();
    }

    @Override
    public void onContentShown() {
        super.onContentShown();

        requestDefaultFocus();
    }

    /**
     * Called from the posted command handlers, so it runs on the UI thread.
     */
    protected void onPlaybackChanged() {
        if (isForActivePlayback()) {
            updateBar();
        } else {
            navigator.showPlayerUI();
        }
    }

    protected abstract boolean isForActivePlayback();

    protected abstract void startPlayback(PlaybackEventAction action, boolean forcePlay, boolean keepPosition);

    protected long getDurationFromDetails() {
        // Zero or less means the duration is not known yet, which makes updateBar retry.
        return playbackDetailsManager.getExclusiveDetails().getDuration();
    }

    /**
     * Turns the automatic progress updates of the playback control on or off.
     *
     * @param shouldUpdate True to turn the updates on.
     */
    public void turnOnOffPlaybackChangeUpdates(boolean shouldUpdate) {
        playbackControlView.turnOnOffAutoUpdate(shouldUpdate);
    }

    @Override
    public int getBackgroundColor() {
        return Components.get(Config.class).getLayoutConfig().getMiniEpgBackgroundColor();
    }

    @Override
    public String getPageId() {
        // Fixed page id shared by every player fragment.
        return "PLAYER_UI";
    }
}
