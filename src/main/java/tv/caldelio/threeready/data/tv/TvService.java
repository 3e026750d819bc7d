package tv.caldelio.threeready.data.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvServiceHandler;
import tv.caldelio.threeready.data.generic.BaseIntentService;

/**
 * Background service implementation to handle the TV related background requests.
 *
 */
public class TvService extends BaseIntentService {
    static final String TAG = LogTag.makeTag(TvService.class);

    /**
     * Initialize the service.
     */
    public TvService() {
        super(TAG);
    }

    /**
     * Field initializers run after the super(TAG) call, so both lookups happen once for each
     * service instance, during construction.
     */
    private final TvServiceHandler tvServiceHandler = Components.get(TvServiceHandler.class);
    private final LocalConfig localConfig = Components.get(LocalConfig.class);

    /**
     * Build an intent which will trigger a channel update action.
     *
     * @param context Context which will be used to build the intent.
     * @return Intent which will trigger a channel update call when sent to {@link TvService}
     */
    public static Intent buildChannelUpdateIntent(Context context) {
        return new Intent("claro.intent.action.UPDATE_CHANNELS", null, context, TvService.class);
    }

    /**
     * Build an intent which will trigger a broadcast update action.
     *
     * @param context Context which will be used to build the intent.
     * @param triggeredFromSchedule True if triggered from broadcast update schedule.
     * @return Intent which will trigger a broadcast update call when sent to {@link TvService}
     */
    public static Intent buildBroadcastUpdateIntent(Context context, boolean triggeredFromSchedule) {
        // The schedule flag is read back with a default of false, so an intent without this extra
        // counts as not scheduled.
        Intent broadcastUpdateIntent = new Intent("claro.intent.action.UPDATE_BROADCASTS", null, context, TvService.class);
        broadcastUpdateIntent.putExtra("intent.extra.TRIGGERED_FROM_SCHEDULE", triggeredFromSchedule);
        return broadcastUpdateIntent;
    }

    /**
     * Build an intent which will request broadcast list for the specified time.
     *
     * @param context   Context which will be used to build the intent.
     * @param from      Timestamp for which the list should start.
     * @param to        Timestamp for which the list should end.
     * @param channelId The id of the channel for which to update the broadcasts.
     */
    public static Intent buildBroadcastUpdateIntent(Context context, long from, long to, String... channelId) {
        // With no channel ids an empty list is stored. It passes the key check in
        // handleUpdateBroadcastsInRange and reaches the handler as an empty array.
        Intent intent = new Intent("claro.intent.action.UPDATE_BROADCASTS_IN_RANGE", null, context, TvService.class);
        intent.putStringArrayListExtra("channel_id", new ArrayList<>(Arrays.asList(channelId)));

        intent.putExtra("from", from);
        intent.putExtra("to", to);
        return intent;
    }

    @Override
    protected void handleIntent(Intent intent) throws Exception {
        // A null intent is handled like one without an action: it is logged and dropped.
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            Log.e(TAG, "Could not handle intent. Action is null.");
            return;
        }

        Log.d(TAG, "Service started with action [" + action + "]");
        switch (action) {
            case "claro.intent.action.UPDATE_CHANNELS": {
                updateChannels();
                break;
            }
            case "claro.intent.action.UPDATE_BROADCASTS": {
                boolean triggeredFromSchedule = intent.getBooleanExtra("intent.extra.TRIGGERED_FROM_SCHEDULE", false);
                tvServiceHandler.updateBroadcasts(triggeredFromSchedule);
                break;
            }
            case "claro.intent.action.UPDATE_BROADCASTS_IN_RANGE": {
                handleUpdateBroadcastsInRange(intent.getExtras());
                break;
            }
            // Unknown actions are only logged. No exception is raised, and the completion log
            // below is still written.
            default: {
                Log.e(TAG, "Action not implemented [" + action + "]");
                break;
            }
        }
        Log.d(TAG, "Performed action [" + action + "]");
    }

    /**
     * Update the channels from the backend server.
     */
    private void updateChannels() throws Exception {
        // The channel list is updated first. If that call throws, content rights are not refreshed
        // in this pass.
        tvServiceHandler.updateChannels(true);
        tvServiceHandler.updateChannelsContentRights();
    }

    /**
     * Handle: On demand update broadcast in time range.
     *
     * @see TvService#buildBroadcastUpdateIntent(Context, long, long, String...)
     */
    private void handleUpdateBroadcastsInRange(Bundle extras) throws IOException {
        // Because && binds tighter than ||, the range is rejected only when both "from" and "to"
        // are absent. A single missing bound reads as 0 from getLong.
        if (extras == null || !extras.containsKey("channel_id")
                || !extras.containsKey("from") && !extras.containsKey("to")) {
            throw new IllegalArgumentException("Channel id or range not defined.");
        }

        List<String> channelIds = extras.getStringArrayList("channel_id");
        // Bundle returns null when the value under "channel_id" is not a string list. The request
        // is then ignored without an error.
        if (channelIds == null) {
            return;
        }

        long from = extras.getLong("from");
        long to = extras.getLong("to");

        tvServiceHandler.updateBroadcasts(from, to, channelIds.toArray(new String[0]));
    }
}
