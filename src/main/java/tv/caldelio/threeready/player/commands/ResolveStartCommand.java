/*
 * Abstract base for start commands whose stream arguments come from a ResolverControl. Subclasses
 * fill the extras in resolve, and the recording and replay commands do this through addSessionInfo
 * and addPositionInfo. Execute then starts the control with those extras and applies any positive
 * start position. Commit pauses the control when the stored start speed is zero. Construction
 * fails unless the controller is a ResolverControl, so the later phases can rely on the narrowed
 * field.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.controls.ResolverControl;

/**
 * Base start command which resolves the playback arguments through a {@link ResolverControl}.
 */
public abstract class ResolveStartCommand extends StartCommand {
    static final String TAG = LogTag.makeTag(ResolveStartCommand.class);
    /**
     * Same object as the controller handed to the superclass, narrowed to ResolverControl.
     */
    protected final ResolverControl control;

    protected ResolveStartCommand(long id, PlaybackType domain, PlaybackControl controller, Bundle payload) {
        super(id, domain, payload, controller);
        // Both constructors run this check, so a wrongly typed controller fails at creation
        // instead of at execute.
        this.control = validateControl(controller);
    }

    protected ResolveStartCommand(long id,
                                  PlaybackType domain,
                                  Bundle payload, PlaybackControl controller,
                                  PlaybackAction action, PlaybackState targetState) {
        super(id, domain, payload, controller, action, targetState);
        this.control = validateControl(controller);
    }

    @Override
    public void execute() {
        super.execute();
        Log.d(TAG, "Execute:" + id);

        // The control is started before the seek, so the position applies to the playback just
        // requested. A value of 0 or a missing key means no seek.
        control.start(id, extras);

        long startPos = extras.getLong("tv.3ss.extra.START_POS", 0);
        if(startPos > 0) {
            control.applyPosition(startPos, true);
        }
    }

    @Override
    public void commit() {
        super.commit();
        Log.d(TAG, "Commit:" + id);

        // A missing key reads as 1. Only a stored speed of exactly 0 turns the committed state
        // into Paused, and this happens after the base commit.
        if(extras.getFloat("tv.3ss.extra.START_SPEED", 1f) == 0)
            control.applyState(PlaybackState.Paused);
    }

    private ResolverControl validateControl(PlaybackControl controller) {
        if(!(controller instanceof ResolverControl)) {
            throw new IllegalArgumentException(getClass().getSimpleName()
                    + " requires a " + ResolverControl.class.getSimpleName()
                    + " but was called on " + controller);
        }
        return (ResolverControl)controller;
    }

    void addSessionInfo(Bundle bundle) {
        // A key missing from the resolver's bundle is stored as null, which overwrites any earlier
        // value in the extras.
        extras.putString(
                "tv.3ss.extra.STREAM_URL",
                bundle.getString("tv.3ss.extra.STREAM_URL"));
        extras.putString(
                "tv.3ss.extra.STREAM_LICENSE_URL",
                bundle.getString("tv.3ss.extra.STREAM_LICENSE_URL"));
        extras.putString(
                "tv.3ss.extra.STREAM_PRIVATE_DATA",
                bundle.getString("tv.3ss.extra.STREAM_PRIVATE_DATA"));
    }

    void addPositionInfo(Bundle source, boolean startOver) {
        // A missing bookmark reads as -1, missing padding as 0 and a missing speed as 1.
        long bookmark = source.getLong("tv.3ss.extra.BOOKMARK_POS", -1L);
        long prePadding = source.getLong("tv.3ss.extra.PRE_PADDING", 0L);
        float startSpeed = source.getFloat("tv.3ss.extra.START_SPEED", 1f);
        Log.d(TAG, "addPositionInfo() called with: bookmarkPos[" + bookmark + "]"
                + ", padding[" + prePadding + "]"
                + ", startOver[" + startOver + "]"
                + ", speed[" + startSpeed + "]");

        // A bookmark of 0 does not set the flag, but it still feeds the position below as bookmark
        // plus padding.
        extras.putBoolean("tv.3ss.extra.HAS_BOOKMARK", bookmark > 0);

        // Example: bookmark 30000 and padding 5000 give 35000. With startOver set, or with no
        // bookmark, the result is 5000.
        if(startOver || bookmark < 0) {
            extras.putLong("tv.3ss.extra.START_POS", prePadding);
        } else {
            extras.putLong("tv.3ss.extra.START_POS", bookmark + prePadding);
        }

        // The speed always comes from the resolver's bundle and replaces any speed already in the
        // extras.
        extras.putFloat("tv.3ss.extra.START_SPEED", startSpeed);
    }
}
