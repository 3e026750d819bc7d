/*
 * Opens the OTT streaming session for a trailer: the VOD item is read from the start arguments and
 * handed to the inherited session proxy, and the time taken is logged. Backend errors are mapped
 * to a playback failure reason through their error code, and any other exception becomes
 * GENERIC_CDN.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.tv.TvView;
import android.os.Bundle;
import android.text.TextUtils;

import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;

/**
 * Control implementation for managing the playback of trailer video items.
 */
public class TrailerControl extends OttControl {

    public TrailerControl(Context context, PlaybackDomain domain, TvView playbackView) {
        super(context, domain, playbackView);
    }

    /**
     * Opens a streaming session for trailer content.
     *
     * @param args Arguments containing the trailer to play.
     * @return The opened OTT streaming session.
     */
    @Override
    public OttStreamingSession openStreamingSession(Bundle args) throws SessionOpenException {
        // System.nanoTime is monotonic, so the logged open time is unaffected by wall-clock
        // changes.
        long now = System.nanoTime();

        // A missing key yields null, which is logged as null and still passed to the proxy.
        VodItem trailer = (VodItem) args.getSerializable("tv.3ss.extra.VOD_ITEM");
        try{
            Log.d(TAG, "Opening Trailer session for VodItem[" + trailer + "]");

            OttStreamingSession session =  sessionProxy.openTrailerStreamingSession(trailer);
            Log.d(TAG, "Opened Trailer session in " + TimeUtils.nanoDeltaMillis(now) + " ms");
            return session;
        } catch (BackendException e) {
            // Prefers the remote error code; when it is null or empty the local error code is
            // turned into text, so an error code of 42 is looked up as "42".
            String code = TextUtils.isEmpty(e.getRemoteErrorCode()) ? e.getErrorCode() + "" : e.getRemoteErrorCode();
            throw new SessionOpenException(PlaybackException.getReasonFromResponseError(code));
        } catch (Exception e) {
            Log.e(TAG, "Failed to open Trailer session", e);
            throw new SessionOpenException(PlaybackException.Reason.GENERIC_CDN);
        }
    }
}
