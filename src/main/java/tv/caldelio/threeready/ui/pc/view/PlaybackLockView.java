/*
 * Shows a black lock over the player when the started content is restricted by parental control,
 * and pauses or stops playback while the lock is shown. Player command results, player data
 * updates and rating changes all lead to updateParentalControlRestriction. That method runs on the
 * activity's UI thread, asks the parental control manager whether the started item is restricted,
 * and then blocks or unblocks playback. Navigation changes only toggle the hint text. The player
 * callback and both listeners are registered on attach and removed on detach.
 */
package tv.caldelio.threeready.ui.pc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsItem;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.ForceStopCommand;
import tv.caldelio.threeready.player.commands.StopCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.fragment.BasePlayerFragment;
import tv.caldelio.threeready.ui.generic.navigation.FlavoredNavigator;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * View for showing parental control lock.
 */
public class PlaybackLockView extends RelativeLayout {
    private static final String TAG = LogTag.makeTag(PlaybackLockView.class);

    @BindView(R2.id.playback_lock_hint)
    protected TextView mHintView;

    @BindView(R2.id.playback_lock_icon)
    protected ImageView mLockIconView;

    @BindView(R2.id.playback_lock_title)
    protected TextView mTitleView;

    /**
     * Id returned by registerCallback on attach; it is the only handle used to unregister the same
     * callback on detach.
     */
    private int mPlayerCallbackId;

    private final ParentalControlManager mParentalControlManager = Components.get(ParentalControlManager.class);
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private final Navigator mNavigator = Components.get(Navigator.class);
    private final Translator mTranslator = Components.get(Translator.class);

    /**
     * Any rating change re-runs the restriction check; the rating value itself is ignored.
     */
    private ParentalControlManager.IParentalControlListener mParentalControlListener = rating -> {
        updateParentalControlRestriction();
    };

    /**
     * Listener to get notified when the content has changed (over-lay displayed, hidden, content chnaged).
     */
    private FlavoredNavigator.IContentChangeListener mContentChangeListener = new FlavoredNavigator.IContentChangeListener() {

        @Override
        public void onBackStackChanged(BaseFragment newFragment) {
            // Hide the hint when the player is shown while a content over-lay is displayed.
            if (newFragment instanceof BasePlayerFragment && mNavigator.isContentOverlayDisplayed()) {
                mHintView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onContentShown(BaseFragment appFragment) {
            // The player is shown again.
            if (appFragment instanceof BasePlayerFragment) {
                mHintView.setVisibility(View.INVISIBLE);
            }
        }

        // Only the hint changes here; whether the lock itself is visible is left to the
        // restriction check.
        @Override
        public void onContentHide(BaseFragment appFragment, boolean fullScreen) {
            mHintView.setVisibility(View.VISIBLE);
        }
    };

    private IPlaybackDetailsCallback mPlayerCallback = new IPlaybackDetailsCallback() {

        @Override
        public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
            // A force stop clears the currently playing item and returns without a check, so a
            // force stop alone never shows or hides the lock.
            if (command instanceof ForceStopCommand) {
                mParentalControlManager.setCurrentlyPlaying(null);
                return;
            }

            // Both start and stop results re-check; command types other than these are ignored.
            if (command instanceof StartCommand || command instanceof StopCommand) {
                updateParentalControlRestriction();
            }
        }

        @Override
        public void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason reason, Throwable ex) {
            // A failed start also re-checks, so the lock matches whatever details are now started.
            if (command instanceof StartCommand) {
                updateParentalControlRestriction();
            }
        }

        @Override
        public void onPlayerDataUpdate() {
            // View is shown and start is in progress
            // when player data update is triggered or ready for starting.
            if (getVisibility() == VISIBLE
                    && playbackDetailsManager.isCommandStarting(StartCommand.class)){
                // While the lock is shown and a start is still in progress, the check is skipped.
                // The start command's success or failure callback then runs the check once the
                // start has settled.
                return;
            }

            updateParentalControlRestriction();
        }
    };

    public PlaybackLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackLockView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * The other constructors chain here. The black background covers the video behind the lock,
     * and the layout is inflated straight into this view.
     */
    public PlaybackLockView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        setBackgroundColor(Color.BLACK);
        LayoutInflater.from(context).inflate(R.layout.playback_lock, this, true);
    }

    /**
     * Only hides the lock: unlike unblockPlayback it neither resumes playback nor sets the playing
     * item.
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Texts come from the translator on each attach, using the keys shown.
        mHintView.setText(mTranslator.get("CONTENT_LOCKED_PLAYER_HINT_TEXT"));
        mTitleView.setText(mTranslator.get("CARDS_TITLE_CONTENT_LOCKED"));

        // Registration is paired with the unregister calls in onDetachedFromWindow, so attach and
        // detach must stay balanced.
        mPlayerCallbackId = playbackDetailsManager.registerCallback(mPlayerCallback);

        mParentalControlManager.addListener(mParentalControlListener);
        mNavigator.addContentChangeListener(mContentChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playbackDetailsManager.unregisterCallback(mPlayerCallbackId);

        mParentalControlManager.removeListener(mParentalControlListener);
        mNavigator.removeContentChangeListener(mContentChangeListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The annotated fields stay null until this binding runs, so onAttachedToWindow depends on
        // it having run first.
        ButterKnife.bind(this);
    }

    /**
     * Update the parental control restriction of the currently playing content.
     */
    private void updateParentalControlRestriction() {
        // The check changes view visibility and playback, so it is posted to the activity's UI
        // thread. Without an activity nothing is checked, and an error is logged.
        if (mNavigator.getActivity() != null) {
            mNavigator.getActivity().runOnUiThread(() -> {
                // Check if the playing content is restricted.
                ContentItem contentItem = PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get());
                if (mParentalControlManager.isRestricted(contentItem)) {
                    blockPlayback();
                } else {
                    unblockPlayback(contentItem);
                }
            });
        } else {
            Log.e(TAG, "updateParentalControlRestriction() was called, but we do not have activity. This should never happen!");
        }
    }

    /**
     * Show the parental control lock and block the playback.
     */
    private void blockPlayback() {
        // Live playback is stopped and the playing item cleared. Replay and VOD are only paused,
        // so unblockPlayback can resume them. Any other type is handled like live.
        if (playbackDetailsManager.isLive()) {
            Log.d(TAG, "Block live content -> stop");
            mParentalControlManager.setCurrentlyPlaying(null);
            playbackDetailsManager.stop();
        } else if (playbackDetailsManager.isReplay()) {
            Log.d(TAG, "Block replay content -> pause");
            playbackDetailsManager.pause();
        } else if (playbackDetailsManager.isVOD()) {
            Log.d(TAG, "Block VOD content -> pause");
            playbackDetailsManager.pause();
        } else {
            Log.w(TAG, "Player is not live  nor replay nor vod. Don't know how to handle it. Stop playback.");
            mParentalControlManager.setCurrentlyPlaying(null);
            playbackDetailsManager.stop();
        }
        // The lock is shown in every branch, and unblockPlayback later relies on this visibility.
        setVisibility(VISIBLE);
    }

    /**
     * Hide the parental control lock and un block the playback.
     */
    private void unblockPlayback(ContentItem item) {
        // Does nothing while the lock is hidden, so repeated checks on unrestricted content do not
        // re-tune or resume. Example: a VOD paused by blockPlayback is resumed here and the lock
        // hidden; a second check then finds the lock INVISIBLE and returns.
        if (getVisibility() == VISIBLE) {
            if (playbackDetailsManager.isLive()) {
                Log.d(TAG, "Unblock live content -> tune to last tuned channel");
                // blockPlayback stopped live playback, so it restarts by tuning to the last
                // channel, and the item is set as currently playing again.
                mParentalControlManager.setCurrentlyPlaying(item);
                playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.RESUME);
            } else if (playbackDetailsManager.isReplay()) {
                Log.d(TAG, "Unblock replay content -> resume");
                playbackDetailsManager.resume();
            } else if (playbackDetailsManager.isVOD()) {
                Log.d(TAG, "Unblock vod content -> resume");
                playbackDetailsManager.resume();
            } else {
                // Unknown types fall back to the live handling, mirroring blockPlayback.
                Log.w(TAG, "Player is not live  nor replay nor vod. Don't know how to handle it. Start live tv.");
                mParentalControlManager.setCurrentlyPlaying(item);
                playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.RESUME);
            }

            setVisibility(INVISIBLE);
        }
    }
}
