/*
 * Finishes the first-time launch and then decides where the app goes next. execute marks the FTL
 * complete, tells the activity startup is done and reports the step finished before showScreen
 * runs. showScreen checks saved buckets in a fixed order: VOD playback, then channel playback,
 * then broadcast detail. Only when none of them is present does a non-Normal flow fall through to
 * the parent's screen. A normal flow with no bucket shows nothing here.
 */
package tv.caldelio.threeready.ui.claro.startup.step;

import android.util.Pair;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.startup.step.StartupCompletedStep;
import tv.caldelio.threeready.ui.startup.types.FlowType;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Startup step used to redirect to correct screen after startup is completed
 */
public class CompleteFTLStep extends StartupCompletedStep {

    static final String TAG = "tv.caldelio.threeready.ui.claro.startup.step.CompleteFTLStep";

    private final StartupFlow startupFlow = Components.get(StartupFlow.class);
    private final BucketManager bucketManager = Components.get(BucketManager.class);
    private final Translator translator = Components.get(Translator.class);

    @Override
    public void execute(StepCallback stepCallback) {
        SystemUtils.completeFtl(activity);
        Log.d(TAG, "Complete the FTL step during " + startupFlow.getFlowType() + " flow");
        activity.onStartupFinished();
        stepCallback.onFinished();
        showScreen();
    }

    @Override
    protected void showScreen() {
        // Start vod video playback.
        if (bucketManager.getBucket("KEY_FTL_START_VOD_PLAYBACK") != null) {
            // Each bucket branch first clears the back stack and deletes its bucket afterward,
            // even when starting playback failed, so each request is handled one time only.
            navigator.clearBackStackFromStartUP();
            try {
                // The first entry must be a Pair of VodItem and VodVariant; any other type ends in
                // the catch and is only logged.
                Pair<VodItem, VodVariant> pair = (Pair<VodItem, VodVariant>)
                        bucketManager.getBucket("KEY_FTL_START_VOD_PLAYBACK").get(0);
                navigator.showVodPlayer(pair.second, pair.first);
            } catch (Exception ex) {
                Log.e(TAG, "Error occurred while trying to start the vod playback.", ex);
            }
            bucketManager.deleteBucket("KEY_FTL_START_VOD_PLAYBACK");
        }
        // Start channel playback.
        else if (bucketManager.getBucket("KEY_FTL_START_CHANNEL_PLAYBACK") != null) {
            navigator.clearBackStackFromStartUP();
            try {
                // The first entry is turned into its string form and used as the channel id.
                String channelId = String.valueOf(bucketManager.getBucket("KEY_FTL_START_CHANNEL_PLAYBACK").get(0));
                navigator.showMiniEpgAtPlayerStartup(PlaybackEventAction.UNDEFINED, channelId, false);
            } catch (Exception ex) {
                Log.e(TAG, "Error occurred while trying to start the channel playback.", ex);
            }
            bucketManager.deleteBucket("KEY_FTL_START_CHANNEL_PLAYBACK");
        } else if (bucketManager.getBucket("KEY_FTL_SHOW_BROADCAST_DETAIL") != null) {
            // Open the broadcast detail if the program is past without catchup or in the future
            navigator.clearBackStackFromStartUP();
            Broadcast broadcast = (Broadcast) bucketManager.getBucket("KEY_FTL_SHOW_BROADCAST_DETAIL").get(0);
            // A past broadcast with catch-up, or one running now, matches neither branch and opens
            // no detail, but its bucket is still removed.
            if (broadcast.isPast() && !broadcast.isCatchup()) {
                navigator.showBroadcastDetail(
                        translator.get("NOTIFICATION_PROGRAM_NOT_TUNED_TITLE"),
                        translator.get("NOTIFICATION_PAST_PROGRAM_TEXT"), broadcast);
            } else if (broadcast.isFuture()) {
                navigator.showBroadcastDetail(
                        translator.get("NOTIFICATION_PROGRAM_NOT_TUNED_TITLE"),
                        translator.get("NOTIFICATION_FUTURE_PROGRAM_TEXT"), broadcast);
            }
            bucketManager.deleteBucket("KEY_FTL_SHOW_BROADCAST_DETAIL");
        } else if (startupFlow.getFlowType() != FlowType.Normal) {
            // Dialogs are also closed before the parent screen is shown for non-Normal flows.
            navigator.clearBackStackFromStartUP();
            navigator.clearAllDialogs();
            super.showScreen();
        }
    }
}
