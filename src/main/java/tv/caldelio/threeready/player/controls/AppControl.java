/*
 * Launches an installed application from command arguments and reports the outcome at once. A
 * start opens either the intent carried in the arguments or the package's launcher with the
 * remaining arguments as extras. It confirms the command when the launch succeeds and offers a
 * Generic failure otherwise. Stop always confirms, because the application keeps running on its
 * own. Every transport, track, volume and metadata command fails as Invalid. The control reports
 * no duration, a zero offset, no speed steps and no track info, and it uses one fixed timeout for
 * every action.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.PackageUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.results.ExactFailure;

/**
 * Starts installed applications. The application runs on its own: once it is started there is
 * nothing to pause, seek or select, and stopping only ends the control's playback state.
 */
public class AppControl extends PlaybackControl<View> {
    static final String TAG = LogTag.makeTag(AppControl.class);

    /**
     * An application is started synchronously, so its commands need no more than this.
     */
    private static final long DISPATCH_TIMEOUT = TimeUnit.SECONDS.toMillis(5);

    /**
     * No playback view is passed, because the application draws its own screen.
     */
    public AppControl(Context context, PlaybackDomain domain) {
        super(context, domain, null);
    }

    /**
     * Starts the application with the intent of the arguments, or else its launcher activity
     * with the other arguments as extras.
     */
    @Override
    public void start(long id, Bundle args) {
        String appPackage = args.getString("tv.3ss.extra.PACKAGE_NAME");
        Intent intent = args.getParcelable("tv.3ss.extra.INTENT");
        Context context = this.context.get();
        // Without a context nothing can be launched, so the command fails with no cause and the
        // method returns before either open call.
        if (context == null) {
            offerResult(new ExactFailure(id, FailureReason.Generic));
            return;
        }

        boolean started;
        // An intent in the arguments takes precedence, and the other arguments are not sent to the
        // application.
        if (intent != null) {
            started = PackageUtils.openApplication(context, appPackage, intent);
        } else {
            // The copy keeps the removals off the command's own arguments. For example, arguments
            // holding the package name, EXTRA_ACTION_DATA and a key "x" leave only "x" as extras.
            Bundle appExtras = new Bundle(args);
            appExtras.remove("tv.3ss.extra.PACKAGE_NAME");
            appExtras.remove("tv.3ss.extra.INTENT");
            appExtras.remove("EXTRA_ACTION_DATA");
            started = PackageUtils.openApplication(context, appPackage, appExtras);
        }

        Log.d(TAG, "Application[" + appPackage + "] started[" + started + "]");
        if (started) {
            // The outcome is known when openApplication returns, so no callback is awaited before
            // confirming.
            confirm(id);
        } else {
            // Unlike the missing-context case, this failure carries a FAILED cause.
            offerResult(new ExactFailure(id, FailureReason.Generic, new PlaybackException(PlaybackException.Reason.FAILED)));
        }
    }

    @Override
    public void stop(long id) {
        // There is nothing to shut down in the launched application, so a stop only settles the
        // command.
        confirm(id);
    }

    @Override
    public long getDispatchTimeout(PlaybackAction action) {
        // The same value applies to every action, including the unsupported ones, which fail
        // immediately anyway.
        return DISPATCH_TIMEOUT;
    }

    @Override
    protected void fillMediaTrackInfo(PlaybackDetailsBuilder builder) {
    }

    @Override
    protected String getPlaybackUrl() {
        return null;
    }

    @Override
    public long getDuration() {
        return DURATION_UNSET;
    }

    @Override
    public long getOffset() {
        return 0;
    }

    @Override
    public int[] getSpeedSteps() {
        return new int[0];
    }

    @Override
    public void jump(long id, long ms) {
        unsupported(id);
    }

    @Override
    public void pause(long id) {
        unsupported(id);
    }

    @Override
    public void resume(long id) {
        unsupported(id);
    }

    @Override
    public void setSpeedStep(long id, int speed) {
        unsupported(id);
    }

    @Override
    public void notifyMetadataChange(long id, Bundle metadata) {
        unsupported(id);
    }

    @Override
    public void selectAudioTrack(long id, String languageCode) {
        unsupported(id);
    }

    @Override
    public void selectSubtitleTrack(long id, String languageCode) {
        unsupported(id);
    }

    @Override
    public void mute(long id) {
        unsupported(id);
    }

    @Override
    public void unMute(long id) {
        unsupported(id);
    }

    /**
     * An application cannot be controlled from here.
     */
    private void unsupported(long id) {
        // Invalid rather than Generic, because the command does not apply to this playback at all,
        // not because it failed while running.
        offerResult(new ExactFailure(id, FailureReason.Invalid));
    }
}
