package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.tv.TvTrackInfo;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.FeedbackConsumer;
import tv.caldelio.threeready.player.Lifecycleable;
import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackStatus;
import tv.caldelio.threeready.player.model.PlaybackStatusBuilder;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.ExactSuccess;
import tv.caldelio.threeready.player.results.Result;

/**
 * A playback control represents a component which handles a type of content playable on the TV.
 *
 * Its responsibility is to translate domain models into data required for playback and trigger the right
 * domain-specific callbacks when needed.
 */
public abstract class PlaybackControl<T extends View> implements Lifecycleable {

    /**
     * Tag is package-private and static, so subclasses in this package without their own TAG log
     * under it.
     */
    static final String TAG = LogTag.makeTag(PlaybackControl.class);

    /**
     * Live content has no end, so the upper clamp in getCurrentPosition() never takes effect.
     */
    public static final long DURATION_LIVE = Long.MAX_VALUE;
    /**
     * While the duration is unset, getCurrentPosition() returns 0, since min(position, -1) is
     * clamped up to 0.
     */
    public static final long DURATION_UNSET = -1;

    /**
     * Time window after the last accepted position update during which
     * position jumps larger than the elapsed time are rejected.
     */
    private static final long MAXIMUM_JUMP_TIMEOUT = TimeUnit.SECONDS.toMillis(5);

    /**
     * Extra margin in milliseconds allowed on top of the elapsed time
     * when validating a position change.
     */
    private static final long MAXIMUM_JUMP_ERROR = 500;

    /**
     * Weak reference to the app context.
     */
    protected final WeakReference<Context> context;

    /**
     * The domain managed by the control
     */
    protected final PlaybackDomain domain;

    /**
     * Consumer for action and event feedback.
     */
    private FeedbackConsumer feedbackConsumer;

    /**
     * The last executed start command.
     * Can be used for retrieving playback details and status for the active content.
     *
     * May be null, and the consumer must account for that.
     */
    protected volatile StartCommand lastStartCommand;

    /**
     * Represents the current playback state.
     * It is initialized immediately on creation and concurrently accessed.
     */
    protected volatile PlaybackState state = PlaybackState.Released;

    /**
     * The playback View of an individual playback component.
     */
    protected T playbackView;

    /**
     * The current playback speed step.
     * When this is set it goes as-is to the command.
     *
     * For internal calculations {@link #stepToSpeed(int)} should be used.
     * Positive values are forward.
     * Negative values are rewind.
     * Zero is normal speed.
     */
    protected volatile int speedStep = 0;

    /**
     * The current playback position (as updated by the command manager).
     */
    protected volatile long currentPosition = 0;

    /**
     * Duration of the content.
     */
    protected long duration = DURATION_UNSET;

    /**
     * Timestamp of the last accepted position update.
     */
    private volatile long lastJump = 0;

    /**
     * @return The domain managed by the control.
     */
    public PlaybackDomain getDomain() {
        return domain;
    }

    /**
     * @return The current playback speed step.
     * Used only for trick play video content.
     */
    public int getCurrentSpeedStep() {
        return speedStep;
    }

    /**
     * @return The current playback position.
     */
    public long getCurrentPosition() {
        // Clamp the position between zero and the duration.
        return Math.max(0, Math.min(currentPosition, getDuration()));
    }

    @Override
    public void onCreate() {}

    /**
     * Start playback in the underlying view.
     *
     * @param id The id of the command.
     * @param args The arguments of the command to execute with.
     */
    public abstract void start(long id, Bundle args);

    /**
     * Report the successful execution of a command.
     *
     * @param id The id of the confirmed command.
     */
    public void confirm(long id) {
        offerResult(new ExactSuccess(id));
    }

    public void cancel(long id) {
        offerResult(new ExactFailure(id, FailureReason.Cancelled));
    }

    /**
     * Stop the playback.
     * @param id The id of the requesting command
     */
    public abstract void stop(long id);

    /**
     * @return the current playback state.
     */
    public PlaybackState getCurrentState() {
        return state;
    }

    /**
     * Set the internal state.
     * This method can be used to manipulate the state of the playback layer.
     * All the checks must be done outside this method.
     */
    public void applyState(PlaybackState state) {
        this.state = state;
    }

    /**
     * Update the playback details of the active control.
     * @param startCommand The start command which triggered the playback.
     */
    public void applyDetails(StartCommand startCommand) {
        lastStartCommand = startCommand;
    }

    /**
     * Update the current playback position of the active control.
     * @param ms The new playback position.
     * @param force If true, allow any jump
     */
    public void applyPosition(long ms, boolean force) {
        // Wall-clock time. A clock change can make the elapsed time negative, which narrows the
        // allowed jump until 5 s have passed again.
        long now = System.currentTimeMillis();

        // A jump may be no larger than the elapsed time plus 500 ms. Example: 2000 ms after the
        // last accepted update, moving from 10000 to 13000 is rejected because 3000 > 2500. Once 5
        // s have passed, any value is accepted.
        boolean validChange = force
                || (now - lastJump >= MAXIMUM_JUMP_TIMEOUT)
                || (Math.abs(this.currentPosition - ms) <= (now - lastJump + MAXIMUM_JUMP_ERROR));

        if (validChange) {
            this.currentPosition = ms;
            this.lastJump = now;
        } else {
            Log.d(TAG, "Invalid jump detected: "
                    + "currentPosition[" + this.currentPosition + "] "
                    + "newPosition[" + ms + "], "
                    + "maxAllowed[" + (now - lastJump + MAXIMUM_JUMP_ERROR) + "]"
            );
        }
    }

    /**
     * Apply a speed step to the cached speed step.
     * @param step The new speed step value.
     */
    public void applySpeedStep(int step) {
        speedStep = step;
    }

    /**
     * Clear the cached playback position.
     * Do not clear the playback state since it is maintained in a transparent
     * system state by the player.
     */
    public void reset() {
        speedStep = 0;
        // Starting the window at reset means an unforced update far from 0 is rejected for the
        // next 5 s. An initial seek must pass force.
        lastJump = System.currentTimeMillis();
        currentPosition = 0;
        duration = DURATION_UNSET;
    }

    /**
     * Perform a full clear of the playback view.
     * @param id The id of the requesting command
     */
    public void clear(long id) {
        offerResult(new ExactSuccess(id));
    }

    /**
     * Get the last playback details.
     * @return Details (tracks and technical characteristics) for the active playback.
     */
    public PlaybackDetailsBuilder getDetails() {
        PlaybackDetailsBuilder builder = new PlaybackDetailsBuilder();

        // Read the volatile field once, so the null check and the decorate call use the same
        // command.
        PlaybackCommand startCommand = this.lastStartCommand;
        if(startCommand != null) {
            startCommand
                  .decorate(builder);

            fillMediaTrackInfo(builder);

            builder
                  .setSpeedStep(speedStep)
                  .setMaxSpeedStep(getSpeedSteps().length)
                  .setPosition(currentPosition)
                  .setDuration(getDuration())
                  .setOffset(getOffset())
                  .setAudioTracks(getAudioTracks())
                  .setSubtitleTracks(getSubtitlesTracks())
                  .setPlaybackUrl(getPlaybackUrl());
        }

        // State is always set, even when no start command exists and the other details stay empty.
        return builder.setState(state);
    }

    protected abstract void fillMediaTrackInfo(PlaybackDetailsBuilder builder);

    protected TvTrackInfo[] getAudioTracks() {
        return null;
    }

    protected TvTrackInfo[] getSubtitlesTracks() {
        return null;
    }

    protected abstract String getPlaybackUrl();

    /**
     * Get the current playback status of the current or just previous player.
     * @return Status of the playback layer as calculated by the current controller.
     */
    public PlaybackStatus getStatus() {
        PlaybackStatusBuilder builder = new PlaybackStatusBuilder();

        // Read once for the same reason as in getDetails().
        PlaybackCommand startCommand = this.lastStartCommand;
        if(startCommand != null) {
            startCommand.decorate(builder);
        }

        return builder.setState(state).build();
    }

    /**
     * @return The duration of the content.
     */
    public abstract long getDuration();

    /**
     * @return Current offset with respect to {@link #getDuration()}.
     */
    public abstract long getOffset();

    public abstract int[] getSpeedSteps();

    /**
     * Jump to the given relative position.
     * @param id The requesting command id.
     * @param ms The new playback position.
     */
    public abstract void jump(long id, long ms);

    public abstract void pause(long id);

    public abstract void resume(long id);

    public abstract void setSpeedStep(long id, int speed);

    public abstract long getDispatchTimeout(PlaybackAction action);

    public abstract void notifyMetadataChange(long id, Bundle metadata);

    public abstract void selectAudioTrack(long id, String languageCode);

    public abstract void selectSubtitleTrack(long id, String languageCode);

    public abstract void mute(long id);

    public abstract void unMute(long id);

    /**
     * @param context The app context.
     * @param domain The domain managed by the control.
     * @param playbackView The view used for playback.
     */
    protected PlaybackControl(Context context, PlaybackDomain domain, T playbackView) {
        // Held weakly, so the control does not keep the context alive. Readers must expect get()
        // to return null.
        this.context = new WeakReference<>(context);
        this.domain = domain;
        this.playbackView = playbackView;
    }

    protected void offerResult(Result result) {
        // Read once, so a consumer cleared between the check and the call cannot cause a null
        // dereference.
        FeedbackConsumer consumer = this.feedbackConsumer;
        if(consumer == null) {
            return;
        }

        // With no registered consumer, results are dropped silently. This includes every result
        // after onDestroy().
        consumer.offerCommandResult(result);
    }

    protected void offerEventCommand(EventCommand eventCommand){
        FeedbackConsumer consumer = this.feedbackConsumer;
        if(consumer == null) {
            return;
        }

        consumer.offerEventCommand(eventCommand);
    }

    protected void offerEvent(EventResult result, Bundle extras) {
        FeedbackConsumer consumer = this.feedbackConsumer;
        if(consumer == null) {
            return;
        }

        consumer.offerEvent(result,extras);
    }

    protected void offerEvent(PlaybackEvent event, Bundle extras) {
        offerEvent(new EventResult(event, domain, null), extras);
    }

    protected void offerEvent(PlaybackEvent event, Throwable throwable) {
        // Events with no extras get Bundle.EMPTY, never null.
        offerEvent(new EventResult(event, domain, throwable), Bundle.EMPTY);
    }

    protected void offerEvent(PlaybackEvent event) {
        offerEvent(new EventResult(event, domain, null), Bundle.EMPTY);
    }

    @Override
    public void onDestroy() {
        // Clearing the consumer makes every later offer* call a no-op.
        feedbackConsumer = null;
        lastStartCommand = null;
        // Ends in Stopped, not in the initial Released state.
        state = PlaybackState.Stopped;
    }

    public void registerFeedbackConsumer(FeedbackConsumer feedbackConsumer) {
        this.feedbackConsumer = feedbackConsumer;
    }

    /**
     * A step of ±n maps to the n-th entry of getSpeedSteps(), signed. Example: with {2, 4, 8},
     * step 2 gives 4, step -3 gives -8, and step 0 gives 1. |step| must not exceed the array
     * length.
     */
    protected int stepToSpeed(int step) {
        int[] trickSpeedArray = getSpeedSteps();
        // An empty speed table means no trick play, so every step plays at normal speed.
        if(step == 0 || trickSpeedArray.length == 0) {
            return 1;
        }

        return (step > 0 ? 1 : -1) * trickSpeedArray[Math.abs(step) - 1];
    }

    /**
     * Inverse of stepToSpeed(). With {2, 4, 8}, speed -4 gives step -2. Any speed missing from the
     * table, including 0 and -1, falls back to step 0.
     */
    protected int speedToStep(int speed) {
        int[] trickSpeedArray = getSpeedSteps();
        if(speed == 1 || trickSpeedArray.length == 0) {
            return 0;
        }

        int trickStepSign = speed < 0 ? -1 : 1;

        int trickSpeedAbs = Math.abs(speed);

        // The first match wins, so duplicate entries always resolve to the lower step.
        for(int i = 0; i < trickSpeedArray.length; i++) {
            if(trickSpeedArray[i] == trickSpeedAbs) {
                return trickStepSign * (i + 1);
            }
        }

        Log.w(TAG, "Illegal trick speed [" + trickSpeedAbs + "]. Cannot translate to step, falling back to normal playback.");

        return 0;
    }
}
