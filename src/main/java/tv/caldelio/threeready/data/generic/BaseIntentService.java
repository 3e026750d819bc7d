package tv.caldelio.threeready.data.generic;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Base Intent service, handles starting and finishing of intents,
 * also handles redelivery of intents after process death.
 */
public abstract class BaseIntentService extends IntentService {
    protected final String TAG = LogTag.makeTag(getClass());
    
    public BaseIntentService(String name) {
        super(name);
        // If the process dies before onHandleIntent returns, the system restarts the service and
        // delivers the pending intent again.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is tolerated here and in onIntentFinished; the action is logged as "null".
        String action = intent != null ? intent.getAction() : null;
        try {
            Log.v(TAG, "Service started with action [" + action + "]");
            handleIntent(intent);
        } catch (Exception e) {
            Log.e(TAG, "Failed to handle intent action [" + action + "]", e);
        } finally {
            Log.v(TAG, "Service finished action [" + action + "]");
            onIntentFinished(intent);
        }
    }

    /**
     * Called after the handling of the intent finished,
     * to notify the system when an Intent was finished.
     * @param intent The handled intent.
     */
    protected void onIntentFinished(Intent intent){
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            // For example, action "SYNC" broadcasts "SYNC_FINISHED". A null or empty action sends
            // nothing.
            String finishedAction = intent.getAction() + "_FINISHED";
            sendBroadcast(new Intent(finishedAction));
        }
    }

    /**
     * Called in a worker thread after the start of the service.
     * @param intent The intent received with the start command.
     */
    protected abstract void handleIntent(Intent intent) throws Exception;
}
