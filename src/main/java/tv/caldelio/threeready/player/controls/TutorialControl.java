package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.tv.TvView;
import android.os.Bundle;

import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.player.contract.PlaybackDomain;

/**
 * Plays the tutorial video. Its url is the stream itself, so no streaming session is opened.
 */
public class TutorialControl extends OttControl {

    public TutorialControl(Context context, PlaybackDomain domain, TvView playbackView) {
        super(context, domain, playbackView);
    }

    @Override
    protected OttStreamingSession openStreamingSession(Bundle arguments) {
        return null;
    }
}
