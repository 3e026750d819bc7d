package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

/**
 * Starts an OTT stream from a plain url, e.g. the tutorial video.
 */
public class OttStartCommand extends ResolveStartCommand {
    private final String url;
    private final boolean startOver;

    public OttStartCommand(long id, PlaybackType type, PlaybackControl control, Bundle extras, String url, boolean startOver) {
        super(id, type, control, extras);
        this.url = url;
        this.startOver = startOver;
    }

    @Override
    public void resolve() throws PlaybackException {
        super.resolve();

        Bundle args = control.resolveCommandArguments(extras);
        // The url is the stream itself; any url the control resolved is replaced.
        extras.putString("tv.3ss.extra.STREAM_URL", url);
        addPositionInfo(args, startOver);
    }

    @Override
    public OttStartCommand cloneCommand(long newId) {
        return new OttStartCommand(newId, type, control, extras, url, startOver);
    }

    @Override
    public Comparable<String> playbackId() {
        return url;
    }

    @Override
    public String toString() {
        return toString("url", url);
    }
}
