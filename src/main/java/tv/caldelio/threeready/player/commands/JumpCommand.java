/*
 * Relative seek command that holds a signed offset. Consecutive jumps merge by adding their
 * offsets. On execution the offset is turned into an absolute position, clamped between 0 and the
 * control's duration, and passed to the control's jump. The command targets the Started state and
 * needs an active control.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Command representing a jump within the playback.
 */
public class JumpCommand extends ImplicitCommand {

    private static final String TAG = LogTag.makeTag(JumpCommand.class);
    /**
     * This is an offset from the current position in the control's own position units, not an
     * absolute time; accumulate can grow or shrink it.
     */
    private long duration;

    public JumpCommand(long id, long duration) {
        super(id, PlaybackAction.Jump, PlaybackState.Started);
        this.duration = duration;
    }

    /**
     * Returns the accumulated offset, not the absolute target position.
     */
    public long getPosition() {
        return duration;
    }

    @Override
    public void accumulate(PlaybackCommand that) {
        // Offsets add up, so +10000 followed by -3000 leaves 7000. Any other command type is only
        // logged and has no effect.
        if(that instanceof JumpCommand)
            duration += ((JumpCommand) that).duration;
        else
            Log.w(TAG, "Trying to accumulate JumpCommand with " + that
                    .getClass().getSimpleName());
    }

    @Override
    public boolean verify(PlaybackEntireState playbackEntireState) {
        return control.getCurrentState().active;
    }

    @Override
    protected void executeImplicit() {
        long max = control.getDuration();
        // Example: position 50000 plus offset 20000 with duration 60000 gives 70000, clipped to
        // 60000. An offset of -80000 gives -30000, clipped to 0.
        long requested = control.getCurrentPosition() + duration;
        if(requested > max) {
            Log.d(TAG, "Clipping requested position [" + requested + "] to max[" + max + "]");
            requested = max;
        } else if(requested < 0) {
            Log.d(TAG, "Clipping requested position [" + requested + "] to min[0]");
            requested = 0;
        }
        control.jump(id, requested);
    }

    @Override
    public void commit() {
        super.commit();
    }

    @Override
    public boolean equals(Object o) {
        // Two jumps are equal only when the base fields match and the offsets are identical.
        return super.equals(o)
                && (o instanceof JumpCommand)
                && ((JumpCommand)o).duration == duration;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        // The last character of the base string is replaced by the duration field, and ']}' closes
        // the string again.
        builder.replace(builder.length() - 1, builder.length(), ",duration[");
        return builder.append(duration).append("]}").toString();
    }
}
