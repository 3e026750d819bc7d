package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.tv.TvView;
import android.os.Bundle;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;

/**
 * Handle the recording playback allowing the command consumer to take control over it.
 */
public class RecordingControl extends OttControl {

    /**
     * Private, so it hides the inherited TAG within this class.
     */
    private static final String TAG;

    static {
        // A fixed string rather than LogTag.makeTag, so renaming the class does not change the
        // tag.
        TAG = "tv.caldelio.threeready.player.controls.RecordingControl";
    }

    public RecordingControl(Context context, PlaybackDomain domain, TvView playbackView) {
        super(context, domain, playbackView);
    }

    /**
     * Open a PVR recording playback session.
     * @param args Contains PVR recording to open playback session for.
     * @return The OttStreamingSession to stream the recording.
     */
    @Override
    public OttStreamingSession openStreamingSession(Bundle args) throws SessionOpenException {
        // A missing extra yields null. getId() then throws inside the try, and the caller sees a
        // GENERIC_CDN failure.
        Recording recording = (Recording) args.getSerializable("tv.3ss.extra.RECORDING");
        try {
            Log.d(TAG, "open session with eventId = " + recording.getId());
            return sessionProxy.openRecordingStreamingSession(recording);
        } catch (Exception e) {
            Log.e(TAG, "Exception while opening the session.", e);
            // Every failure, backend or not, maps to GENERIC_CDN.
            throw new SessionOpenException(PlaybackException.Reason.GENERIC_CDN);
        }
    }
}
