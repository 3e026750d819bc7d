/*
 * Opens the OTT streaming session for a VOD title: the item and the chosen variant are read from
 * the start arguments and passed together to the inherited session proxy, and the open time is
 * logged. Backend errors are turned into a failure reason through their error code, and any other
 * exception becomes GENERIC_CDN.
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
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;

/**
 * Control implementation for managing the playback of VOD video items.
 */
public class VodControl extends OttControl {

    public VodControl(Context context, PlaybackDomain domain, TvView playbackView) {
        super(context, domain, playbackView);
    }

    /**
     * Opens a streaming session for VOD content.
     *
     * @param args Arguments containing the VOD variant to play.
     * @return The opened OTT streaming session.
     */
    @Override
    public OttStreamingSession openStreamingSession(Bundle args) throws SessionOpenException {
        long now = System.nanoTime();

        // Both values come from the same arguments; either missing key yields null, and neither is
        // checked before the proxy call.
        VodVariant vodVariant = (VodVariant) args.getSerializable("tv.3ss.extra.VOD_VARIANT");
        VodItem vodItem = (VodItem) args.getSerializable("tv.3ss.extra.VOD_ITEM");

        try{
            Log.d(TAG, "Opening VOD session for VodItem[" + vodItem + "] and variant[" + vodVariant + "]");

            OttStreamingSession session =  sessionProxy.openVodStreamingSession(vodItem, vodVariant);
            Log.d(TAG, "Opened VOD session in " + TimeUtils.nanoDeltaMillis(now) + " ms");
            return session;
        } catch (BackendException e) {
            // The remote code wins when present; otherwise the local error code is turned into
            // text, so an error code of 7 with an empty remote code becomes "7".
            String code = TextUtils.isEmpty(e.getRemoteErrorCode()) ? e.getErrorCode() + "" : e.getRemoteErrorCode();
            throw new SessionOpenException(PlaybackException.getReasonFromResponseError(code));
        } catch (Exception e) {
            // Unlike the BackendException path, these failures are logged with their stack trace
            // before being reported.
            Log.e(TAG, "Failed to open VOD session", e);
            throw new SessionOpenException(PlaybackException.Reason.GENERIC_CDN);
        }
    }
}
