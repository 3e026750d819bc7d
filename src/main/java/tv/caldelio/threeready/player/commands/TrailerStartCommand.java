/*
 * Start command for the trailer of a VOD item. Resolve stores the item and copies the stream data
 * returned by the resolver control. It sets the start position from the start-over flag or from a
 * bookmark read from the payload at construction, without the padding or speed handling of the
 * other start commands.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

public class TrailerStartCommand extends ResolveStartCommand {
    private final VodItem vodItem;
    private final boolean startOver;
    private final long position;

    public TrailerStartCommand(long id, PlaybackType domain, PlaybackControl controller, Bundle payload, VodItem vodItem, boolean startOver) {
        super(id, domain, controller, payload);

        this.vodItem = vodItem;
        this.startOver = startOver;
        // The bookmark is read once from the payload and defaults to -1 when the key is missing.
        this.position = payload.getInt("tv.3ss.extra.BOOKMARK_POS", -1);
    }

    @Override
    public void resolve() throws PlaybackException {
        super.resolve();

        extras.putSerializable("tv.3ss.extra.VOD_ITEM", vodItem);

        Bundle bundle = control.resolveCommandArguments(extras);
        addSessionInfo(bundle);

        // Start-over wins and starts at 0; otherwise any bookmark of 0 or more is used. With
        // neither, START_POS keeps whatever the extras already held.
        if (startOver) {
            extras.putLong("tv.3ss.extra.START_POS", 0L);
        } else if (position >= 0) {
            extras.putLong("tv.3ss.extra.START_POS", this.position);
        }
    }

    @Override
    public TrailerStartCommand cloneCommand(long newId) {
        // The clone reads its bookmark again, this time from the current extras.
        return new TrailerStartCommand(newId, type, control, extras, vodItem, startOver);
    }

    @Override
    public Comparable<String> playbackId() {
        // Uses the VOD item's id as the playback identity.
        return vodItem.getId();
    }

    public boolean isStartOver() {
        return startOver;
    }
}
