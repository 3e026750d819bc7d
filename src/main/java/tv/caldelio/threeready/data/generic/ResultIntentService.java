/*
 * Runs each queued intent through the subclass's handleIntent, then reports the outcome to a
 * ResultReceiver carried in the intent. Success sends result code 0 with an empty bundle. Any
 * thrown Exception sends -1, with the exception stored under "extra.EXCEPTION". A missing intent
 * or receiver skips the report without error.
 */
package tv.caldelio.threeready.data.generic;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Common service for the data operations. To be used in fire and forget usages.
 * The result is sent to the result receiver provided by the intent param.
 *
 */
public abstract class ResultIntentService extends IntentService {
    protected final String TAG = LogTag.makeTag(getClass());

    public ResultIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent may be null, so the action is read only for logging, and handleIntent still
        // receives the null intent as is.
        String actionName = null;
        if (intent != null) {
            actionName = intent.getAction();
        }

        try {
            Log.v(TAG, "Service started with action [" + actionName + "]");
            handleIntent(intent);
            sendFeedback(intent, 0, Bundle.EMPTY);
        } catch (Exception ex) {
            Log.e(TAG, "Failed to handle intent action [" + actionName + "]", ex);
            Bundle resultData = new Bundle();
            resultData.putSerializable("extra.EXCEPTION", ex);
            // The exception is Serializable as a Throwable, so the receiver can read it back from
            // "extra.EXCEPTION" along with code -1.
            sendFeedback(intent, -1, resultData);
        } finally {
            Log.v(TAG, "Service finished action [" + actionName + "]");
        }
    }

    private void sendFeedback(Intent intent, int resultCode, Bundle extras) {
        ResultReceiver receiver = null;
        if (intent != null) {
            // Callers must attach the ResultReceiver under this exact extra key; otherwise the
            // result is silently dropped.
            receiver = intent.getParcelableExtra("android.intent.extra.RESULT_RECEIVER");
        }

        if (receiver != null) {
            receiver.send(resultCode, extras);
        }
    }

    /**
     * This is where subclasses do their work; throwing any Exception turns the reply into code -1
     * instead of 0.
     */
    protected abstract void handleIntent(Intent intent) throws Exception;

}
