package tv.caldelio.threeready.data.pvr;

import android.content.Context;
import android.content.Intent;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrServiceHandler;
import tv.caldelio.threeready.data.generic.BaseIntentService;

/**
 * Intent service to handle PVR tasks.
 *
 */
public class PvrService extends BaseIntentService {

    static final String TAG = LogTag.makeTag(PvrService.class);

    /* The intent service handler. */
    protected final PvrServiceHandler mHandler = Components.get(PvrServiceHandler.class);

    /**
     * Constructor.
     */
    public PvrService() {
        super(TAG);
    }

    /**
     * Build an intent which will sync the recordings of the backend into the PVR provider.
     *
     * @param context Context which will be used to build the intent.
     */
    public static Intent buildUpdateRecordingsIntent(Context context) {
        return new Intent("intent.action.UPDATE_RECORDINGS", null, context, PvrService.class);
    }

    @Override
    protected void handleIntent(Intent intent) throws Exception {
        // A missing intent or action is thrown as an error rather than logged.
        if (intent == null || intent.getAction() == null) {
            throw new IllegalArgumentException("Action not defined.");
        }

        // Actions are matched as exact, case-sensitive strings.
        switch (intent.getAction()) {
            case "intent.action.UPDATE_RECORDINGS":
                mHandler.updateRecordings();
                break;
            default:
                // Unknown actions are only logged and do not fail the task.
                Log.e(TAG, "Action not implemented: " + intent.getAction());
        }
    }
}
