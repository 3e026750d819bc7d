/*
 * Turns left/right and rewind/fast-forward presses into one accumulated seek, and shows its size
 * while the key is held. The first key-down starts a subscription to a sampled Observable whose
 * first step is counted in onSubscribe. Later key-downs go through the captured emitter, so
 * held-key repeats add at most one step per sampling period to mJumpSeconds. Key-up completes the
 * emitter, and onComplete posts mHideJumpRunnable, which hides the label after 500 ms and passes
 * the total to the playback manager's jump. On live playback, keys that may not seek show a live
 * label instead. setPlaybackManager must be called before any key is routed here.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.contract.SeekDirection;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.player.PlayerRules;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 *  Player skip indicator view.
 */
public class JumpIndicatorView extends FontTextView {

    static final String TAG = LogTag.makeTag(JumpIndicatorView.class);

    /**
     * One second halved, so 500 ms: the time the label stays up after release before the hide
     * runnable hides it and performs the jump.
     */
    private static final long JUMP_INDICATOR_SHOW_TIMEOUT = TimeUnit.SECONDS.toMillis(1)/2;
    /**
     * 2000 ms wait used when displayLiveNotification is called with a delay.
     */
    private static final long LIVE_INDICATOR_DELAY = TimeUnit.SECONDS.toMillis(2);

    private final Translator mTranslator= Components.get(Translator.class);
    /**
     * Supplies the back and forward step sizes and the long-press factor that sets the sampling
     * period.
     */
    private final AppSettings mAppSettings = Components.get(AppSettings.class);

    // Shared player skip event emitter for key down.
    private ObservableEmitter<KeyEvent> keyEventEmitter;

    /**
     * Handle of the current skip subscription. While it is non-null and not disposed, a key is
     * held and further key-downs are sent to keyEventEmitter.
     */
    private Disposable mKeyEventDisposable;
    /**
     * Read without a null check in onKeyDown, onKeyUp and accumulateJump, so it must be set before
     * keys arrive.
     */
    PlaybackDetailsManager mPlaybackManager;

    /**
     * One-shot flag that displayLiveNotification consumes.
     */
    private boolean mShouldDisplayLiveNotification;
    /**
     * Pending signed jump in seconds: negative rewinds, positive moves forward, and zero means
     * nothing is queued.
     */
    int mJumpSeconds;

    // RxJava option for subscribing to events from a key down and up event.
    private Observable<KeyEvent> keyEventObservable;

    /**
     * Resets mJumpSeconds before jumping, so a later run finds nothing queued. The total is
     * converted to milliseconds, so -30 s becomes jump(-30000). A zero total only hides the view.
     */
    private final Runnable mHideJumpRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            // Delay the jump until the user stops.
            long jump = TimeUnit.SECONDS.toMillis(mJumpSeconds);
            mJumpSeconds = 0;

            if (mPlaybackManager != null && jump != 0) {
                mPlaybackManager.jump(jump);
            }
        }
    };

    // Shows the live indicator.
    private Runnable mDisplayLiveNotification = this::showLiveIndicator;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing the subscription and removing both runnables keeps a queued jump or live label
        // from firing once the view is detached. A total that was not yet handed to the manager is
        // dropped.
        RxUtils.disposeSilently(mKeyEventDisposable);
        removeCallbacks(mDisplayLiveNotification);
        removeCallbacks(mHideJumpRunnable);
    }

    public JumpIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the app channel plays, every key-up is consumed here and none reaches skip
        // handling.
        if (mPlaybackManager.isAppChannelPlaying()) {
            return true;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_REWIND :
            case KeyEvent.KEYCODE_DPAD_LEFT :
                // Live playback rewinds only when the manager reports it can seek; otherwise
                // releasing the key shows the live label. Completing the emitter ends the current
                // press, and its onComplete schedules the jump.
                if (isLivePlayer() && !mPlaybackManager.canSeek()) {
                    showLiveIndicator();
                } else {
                    if (keyEventEmitter != null) {
                        keyEventEmitter.onComplete();
                    }
                }

                return true;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD :
            case KeyEvent.KEYCODE_DPAD_RIGHT :
                // Fast forward is not offered on live playback, so releasing the key there only
                // shows the live label.
                if (isLivePlayer()) {
                    showLiveIndicator();
                } else {
                    // Check the player type.
                    if (!PlayerRules.isTrickPlayActionAllowedFor(mPlaybackManager.getPlayerType())) {
                        return true;
                    }

                    if (keyEventEmitter != null) {
                        keyEventEmitter.onComplete();
                    }
                }

                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mPlaybackManager.isAppChannelPlaying()) {
            return true;
        }

        // Uses the same gates as onKeyUp to decide whether a key feeds the skip stream. The four
        // skip keys are consumed even when they are ignored.
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_MEDIA_REWIND :
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!isLivePlayer() || mPlaybackManager.canSeek()) {
                    handleKeyDownEvent(event);
                }

                return true;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!isLivePlayer()
                        && PlayerRules.isTrickPlayActionAllowedFor(mPlaybackManager.getPlayerType())) {
                    handleKeyDownEvent(event);
                }

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    boolean isLivePlayer() {
        return mPlaybackManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_PLAYER;
    }

    /**
     * Starts a new subscription on the first key-down of a press. Repeats that arrive while that
     * subscription is active go through the emitter and are thinned by sample.
     */
    private void handleKeyDownEvent(KeyEvent event) {
        if (mKeyEventDisposable != null && !mKeyEventDisposable.isDisposed()) {
            if (keyEventEmitter != null) {
                keyEventEmitter.onNext(event);
            }
        } else {
            makeSkipSubscription(event);
        }
    }

    private void init() {
        setVisibility(GONE);
        setTextColor(Components.get(LayoutConfig.class).getFontColor());

        // The sampling period is one second divided by the long-press factor, so a factor of 4
        // gives 250 ms. The factor must be non-zero, or the integer division throws
        // ArithmeticException.
        long skipSamplingTime = TimeUnit.SECONDS.toMillis(1) / mAppSettings.getLongPressSkipFactor();
        // The subscribe lambda overwrites keyEventEmitter each time the shared observable is
        // subscribed, so key-ups and key-downs reach only the newest subscription.
        keyEventObservable = Observable.<KeyEvent>create(source -> keyEventEmitter = source)
                .sample(skipSamplingTime, TimeUnit.MILLISECONDS);

        Log.d(TAG, "Sampling time for jumps: " + skipSamplingTime + " millis");
    }

    public void setPlaybackManager(PlaybackDetailsManager playerBase) {
        mPlaybackManager = playerBase;
    }

    public void setShouldDisplayLiveNotification(boolean shouldDisplayLiveNotification) {
        mShouldDisplayLiveNotification = shouldDisplayLiveNotification;
    }

    private void makeSkipSubscription(KeyEvent event) {
        keyEventObservable.compose(RxUtils.applyComputationSchedulers()).subscribe(new Observer<KeyEvent>() {
           @Override
            public void onSubscribe(Disposable d) {
               // Stored first, so handleKeyDownEvent sends the following key-downs into this
               // subscription instead of opening another.
               mKeyEventDisposable =d;

               SeekDirection direction;
               if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                       || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND){
                   direction = SeekDirection.REWIND;
               } else {
                   direction = SeekDirection.FORWARD;
               }

               Log.d(TAG, "Initial jump duration: " + mJumpSeconds);
               // The key that started the press is never emitted through the stream, so its step
               // is counted here.
               accumulateJump(direction);
               Log.d(TAG, "Initial jump duration after limits: " + mJumpSeconds);
               showJumpIndicator(mJumpSeconds, false);
           }

           @Override
           public void onNext(KeyEvent stepSize) {
                // Only key-down events add a step.
                if (stepSize.getAction() == KeyEvent.ACTION_DOWN) {

                    SeekDirection direction;
                    if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND){
                        direction = SeekDirection.REWIND;
                    } else {
                        direction = SeekDirection.FORWARD;
                    }

                    accumulateJump(direction);
                    Log.d(TAG, "Aggregating jump: " + mJumpSeconds);
                    showJumpIndicator(mJumpSeconds, false);
                }
           }

           @Override
           public void onError(Throwable e) {
               // Do nothing.
           }

           @Override
           public void onComplete() {
               Log.d(TAG, "Finish jumping: " + mJumpSeconds);
               // Passing true posts the hide runnable, which performs the jump 500 ms later unless
               // another press cancels it.
               showJumpIndicator(mJumpSeconds, true);
               // Disposing marks the press as finished, so the next key-down opens a fresh
               // subscription.
               mKeyEventDisposable.dispose();
           }
       });
    }

    /**
     * Bounds are checked against the total already queued, before the step is added, so the total
     * can pass a bound by at most one step. At position 5 s with a 10 s back step, the first
     * rewind gives -10; the next sees 5 - 10 < 0 and stops. Reversing direction restarts from a
     * single step, so +30 followed by a rewind gives -10.
     */
    private void accumulateJump(SeekDirection direction){

        // Prevent jumping below start and above duration.
        long position = TimeUnit.MILLISECONDS.toSeconds(mPlaybackManager.getExclusiveDetails().getPosition());
        long duration = TimeUnit.MILLISECONDS.toSeconds(mPlaybackManager.getExclusiveDetails().getDuration());
        if(position + mJumpSeconds < 0) {
            return;
        } else if(position + mJumpSeconds > duration) {
            return;
        }

        switch (direction){
            case REWIND:
                if(mJumpSeconds < 0){
                    mJumpSeconds -= mAppSettings.getSkipBackSeconds();
                } else {
                    mJumpSeconds = -mAppSettings.getSkipBackSeconds();
                }
                break;
            case FORWARD:
                if(mJumpSeconds > 0){
                    mJumpSeconds += mAppSettings.getSkipForwardSeconds();
                } else {
                    mJumpSeconds = mAppSettings.getSkipForwardSeconds();
                }
                break;
        }
    }

    /**
     * The icon side follows the sign of the total, and the text shows its magnitude; a zero total
     * hides the view. Each call cancels a pending hide, so an earlier release cannot jump in the
     * middle of a new press. Passing jump=true posts the hide again 500 ms out.
     */
    public void showJumpIndicator(int jumpSeconds, boolean jump){
        if(jumpSeconds > 0) {
            setVisibility(View.VISIBLE);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_jump_right, 0);
            setText(StringUtils.formatJumpString(jumpSeconds, mTranslator));
            removeCallbacks(mHideJumpRunnable);
            if(jump) {
                postDelayed(mHideJumpRunnable, JUMP_INDICATOR_SHOW_TIMEOUT);
            }
        } else if(jumpSeconds < 0){
            setVisibility(View.VISIBLE);
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_jump_left, 0, 0, 0);
            setText(StringUtils.formatJumpString(-jumpSeconds, mTranslator));
            removeCallbacks(mHideJumpRunnable);
            if(jump) {
                postDelayed(mHideJumpRunnable, JUMP_INDICATOR_SHOW_TIMEOUT);
            }
        } else {
            setVisibility(View.GONE);
            removeCallbacks(mHideJumpRunnable);
            if(jump) {
                postDelayed(mHideJumpRunnable, JUMP_INDICATOR_SHOW_TIMEOUT);
            }
        }
    }

    public void showLiveIndicator(){
        setVisibility(View.VISIBLE);
        // Clears every compound drawable so no jump arrow is left next to the live text.
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        setText(mTranslator.get("SCREEN_PLAYER_LIVE"));
        // Clearing the total discards any queued skip, so the hide runnable posted below only
        // hides the label.
        mJumpSeconds = 0;
        removeCallbacks(mHideJumpRunnable);
        postDelayed(mHideJumpRunnable, JUMP_INDICATOR_SHOW_TIMEOUT);
    }

    /**
     * Shows the live label once each time mShouldDisplayLiveNotification is armed. Removing the
     * runnable first keeps at most one posting pending, and withDelay waits 2 s before showing it.
     */
    public void displayLiveNotification(boolean withDelay) {
        if (mShouldDisplayLiveNotification) {
            mShouldDisplayLiveNotification = false;

            removeCallbacks(mDisplayLiveNotification);
            if (withDelay) {
                postDelayed(mDisplayLiveNotification, LIVE_INDICATOR_DELAY);
            } else {
                post(mDisplayLiveNotification);
            }
        }
    }
}
