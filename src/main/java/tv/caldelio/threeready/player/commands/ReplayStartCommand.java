/*
 * Start command for replaying a broadcast. Resolve stores the broadcast in the extras and asks the
 * resolver control for arguments. It then copies the stream data into the extras, along with a
 * start position computed from the bookmark, the pre-padding and the start-over flag.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

public class ReplayStartCommand extends ResolveStartCommand {
    private final Broadcast broadcast;
    private final boolean startOver;

    public ReplayStartCommand(long id,
                              PlaybackType domain,
                              PlaybackControl controller,
                              Bundle payload,
                              Broadcast broadcast,
                              boolean startOver) {
        super(id, domain, controller, payload);

        this.broadcast = broadcast;
        this.startOver = startOver;
    }

    @Override
    public void resolve() throws PlaybackException {
        super.resolve();

        extras.putSerializable("tv.3ss.extra.BROADCAST", broadcast);
        // The resolver's bundle is only read, not merged; addSessionInfo and addPositionInfo
        // decide which keys reach the extras.
        Bundle bundle = control.resolveCommandArguments(extras);
        addSessionInfo(bundle);
        addPositionInfo(bundle, startOver);
    }

    @Override
    public ReplayStartCommand cloneCommand(long id) {
        // The clone keeps the broadcast and flag, and receives the current extras, which may
        // already contain values from an earlier resolve.
        return new ReplayStartCommand(id, type, control, extras, broadcast, startOver);
    }

    @Override
    public Comparable<String> playbackId() {
        // Null when no broadcast was given.
        return broadcast == null ? null : broadcast.getId();
    }

    public boolean isStartOver() {
        return startOver;
    }
}
