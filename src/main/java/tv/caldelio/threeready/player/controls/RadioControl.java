/*
 * Plays a radio channel as an OTT stream: openStreamingSession reads the channel id from the start
 * arguments and asks the inherited session proxy for a radio session, while getDuration marks the
 * content as live.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.tv.TvView;
import android.os.Bundle;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;

/**
 * Handle the radio playback allowing the command consumer to take control over it.
 */
public class RadioControl extends OttControl {
    static final String TAG = LogTag.makeTag(RadioControl.class);

    public RadioControl(Context context, PlaybackDomain domain, TvView playbackView) {
        super(context, domain, playbackView);
    }

    @Override
    public OttStreamingSession openStreamingSession(Bundle args ) throws SessionOpenException {
        // Bundle.getString gives null when the key is absent, and that null id is still logged and
        // passed to the proxy.
        String channelId = args.getString("tv.3ss.extra.CHANNEL_ID");

        try {
            Log.d(TAG, "Open radio streaming session. " + channelId);
            return sessionProxy.openRadioStreamingSession(channelId);
        } catch (Exception e) {
            Log.e(TAG, "Exception while opening the session.", e);
            // Any Exception from the proxy is logged with its stack trace and reported with reason
            // UNKNOWN.
            throw new SessionOpenException(PlaybackException.Reason.UNKNOWN);
        }
    }

    @Override
    public long getDuration() {
        // With Long.MAX_VALUE as the duration, the base getCurrentPosition clamp only bounds the
        // position below by zero.
        return PlaybackControl.DURATION_LIVE;
    }
}
